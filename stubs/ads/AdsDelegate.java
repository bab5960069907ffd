package ads;

/**
 * Stand-in for the mobile ads SDK's request configuration; it holds nothing here.
 */
public final class AdsDelegate {
}
