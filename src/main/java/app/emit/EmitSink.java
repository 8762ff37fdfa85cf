/*
 * Callback that receives each Emit match, one call per match.
 */
package app.emit;

import org.ahocorasick.trie.Emit;

public interface EmitSink {
    void emit(Emit emit);
}
