// Stand-in for Google Mobile Ads' ad request, under the name the first-commit code calls. Not the real library.
package ads;

public final class AdRequest {

    public final AdRequestBuilder builder;

    public AdRequest(AdRequestBuilder builder) {
        this.builder = builder;
    }

    public static final class AdRequestBuilder {
    }
}
