/*
 * Pretty-prints JSON by adding newlines and indentation to the token stream. beginIndent and
 * endIndent raise and lower the nesting depth. writeIndent starts a new line and repeats the
 * configured indent string once per level. The firstItem flag makes the first separator after
 * beginIndent add nothing, and every later separator starts a new indented line.
 */
package json;

import app.json.JsonValueBase;
import kotlinx.serialization.json.internal.InternalJsonWriter;

public final class IndentingWriter extends TokenWriter {
    public final JsonValueBase indentSource;
    /**
     * Nesting level; beginIndent and endIndent must be called in pairs so that it returns to its
     * previous value.
     */
    public int depth;

    @Override
    public final void beginIndent() {
        this.firstItem = true;
        ++this.depth;
    }

    /**
     * With depth 2 and an indent of four spaces, writes a newline followed by eight spaces.
     */
    @Override
    public final void writeIndent() {
        this.firstItem = false;
        this.printText("\n");

        for (int i = 0; i < this.depth; ++i) {
            this.printText(this.indentSource.config.indent);
        }

    }

    @Override
    public final void writeSeparator() {
        if (this.firstItem) {
            this.firstItem = false;
        } else {
            this.writeIndent();
        }

    }

    @Override
    public final void writeSpace() {
        this.printChar(' ');
    }

    @Override
    public final void endIndent() {
        --this.depth;
    }

    public IndentingWriter(InternalJsonWriter writer, JsonValueBase indentSource) {
        super(writer);
        this.indentSource = indentSource;
    }
}
