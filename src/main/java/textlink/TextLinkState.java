/*
 * Holds a TextLinkScope together with a start and an end offset in final fields; the constructor
 * stores them without any range check.
 */
package textlink;

import androidx.compose.foundation.text.TextLinkScope;

public final class TextLinkState {
    public final TextLinkScope scope;
    public final int startOffset;
    public final int endOffset;

    public TextLinkState(TextLinkScope scope, int start, int end) {
        this.scope = scope;
        this.startOffset = start;
        this.endOffset = end;
    }
}
