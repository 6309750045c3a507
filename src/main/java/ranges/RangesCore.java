package ranges;

/**
 * Root of the RangesKt helper chain (RangesKt, RangesBase, RangesCore); the helpers live in
 * RangesBase.
 */
abstract class RangesCore {
}
