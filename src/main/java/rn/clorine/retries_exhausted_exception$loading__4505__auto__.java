/*
 * Refers clojure.core into the current namespace when invoked, with the loader var bound to this
 * class's own class loader only while refer runs.
 */
package rn.clorine;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

// The ns form's loading fn: (with-loading-context (refer 'clojure.core))
public class retries_exhausted_exception$loading__4505__auto__ extends AFunction {
    public static final Var referVar = RT.var("clojure.core", "refer");

    public static final Symbol coreSymbol = Symbol.intern(null, "clojure.core");

    public Object invoke() {
        // The finally block pops this binding, so it never outlives the call, even when refer
        // throws.
        Var.pushThreadBindings(RT.map(clojure.lang.Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn) referVar.getRawRoot()).invoke(coreSymbol);
        } finally {
            Var.popThreadBindings();
        }
    }
}
