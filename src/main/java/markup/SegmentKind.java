/*
 * Enumerates four segment kinds, and declaration order fixes each constant's ordinal.
 */
package markup;

public enum SegmentKind {
    Paragraph,
    Span,
    VerbatimTts,
    String
}
