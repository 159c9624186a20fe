package app.push;

/**
 * The side that asks the messaging backend for a registration; its reply bundle is read by
 * TokenFetcher.
 */
public interface RegistrationHost {
}
