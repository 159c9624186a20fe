// Stand-in for Google Mobile Ads' mediation adapter creator, under the name the first-commit code calls: there are no adapters. Not the real library.
package adsinternal;

public final class AdapterCreator {
}
