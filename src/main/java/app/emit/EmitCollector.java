/*
 * Collects every Emit passed to emit into one list in arrival order, and getEmits returns that
 * same list.
 */
package app.emit;

import org.ahocorasick.trie.Emit;

import java.util.ArrayList;
import java.util.List;

public class EmitCollector implements EmitSink{

    private List<Emit> emits = new ArrayList<>();


    @Override
    public void emit(Emit emit) {
        emits.add(emit);
    }

    public List<Emit> getEmits() {
        return emits;
    }
}
