// Stand-in for a Firebase interop token result (the token text), under the name the first-commit code calls. Not the real library.
package app.model;

public final class SessionResponse {

    public final String token;

    public SessionResponse(String token) {
        this.token = token;
    }
}
