/*
 * Tests RetriesExhaustedException against the rn.clorine.retries-exhausted-exception namespace.
 * Constructors must keep the message, the cause and the errors list. getMessage, printStackTrace
 * and main must call namespace vars when those are bound, and construction must fail while the
 * init var is unbound. Each test that rebinds a var puts it back in a finally block, so later
 * tests see the original functions.
 */
package rn.clorine;

import clojure.lang.AFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;
import org.junit.jupiter.api.Test;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RetriesExhaustedExceptionTest {
    static final String NS = "rn.clorine.retries-exhausted-exception";

    /**
     * Two distinct exceptions; the second, whose message is boom, serves as the cause in the
     * three-argument cases.
     */
    final List<Throwable> errors = Arrays.asList(new IllegalStateException("first"), new IllegalStateException("boom"));

    @Test
    void keepsMessageAndErrors() {
        RetriesExhaustedException e = new RetriesExhaustedException("no attempts left", errors);
        assertEquals("no attempts left", e.getMessage());
        // assertSame requires the very list instance passed in, not an equal copy.
        assertSame(errors, e.errors);
        assertNull(e.getCause());
    }

    @Test
    void keepsCauseAndPrintsIt() {
        Throwable cause = errors.get(1);
        RetriesExhaustedException e = new RetriesExhaustedException("no attempts left", cause, errors);
        assertSame(cause, e.getCause());
        assertSame(errors, e.errors);
        // The cause shows up through the Caused by section that Throwable.printStackTrace writes.
        assertTrue(stackTrace(e).contains("Caused by: java.lang.IllegalStateException: boom"));
    }

    @Test
    void namespaceFnsOverrideMethods() {
        RetriesExhaustedException e = new RetriesExhaustedException("m", errors);
        Var getMessage = RT.var(NS, "retries-exhausted-ex-getMessage");
        // Once the root is bound, getMessage calls this fn with the exception itself as its only
        // argument.
        getMessage.bindRoot(new AFn() {
            public Object invoke(Object self) { return "overridden " + ((RetriesExhaustedException) self).errors; }
        });
        try {
            assertEquals("overridden " + errors, e.getMessage());
        } finally {
            getMessage.unbindRoot();
        }
        // With the var unbound again, getMessage falls back to the message given at construction.
        assertEquals("m", e.getMessage());

        // printStackTrace-PrintWriter unbound: the plain printStackTrace fn gets the writer
        Var printStackTrace = RT.var(NS, "retries-exhausted-ex-printStackTrace");
        // The captured text must equal exactly this string, so no default trace is printed
        // alongside it.
        printStackTrace.bindRoot(new AFn() {
            public Object invoke(Object self, Object writer) { ((PrintWriter) writer).print("custom trace"); return null; }
        });
        try {
            assertEquals("custom trace", stackTrace(e));
        } finally {
            printStackTrace.unbindRoot();
        }
    }

    @Test
    void mainAndInitNeedTheirFns() {
        // With no main fn bound, main throws, and the message names the fully qualified var it
        // looked up.
        UnsupportedOperationException noMain = assertThrows(UnsupportedOperationException.class,
                () -> RetriesExhaustedException.main(new String[]{"a", "b"}));
        assertTrue(noMain.getMessage().contains(NS + "/retries-exhausted-ex-main"));

        List<Object> seen = new ArrayList<>();
        Var main = RT.var(NS, "retries-exhausted-ex-main");
        main.bindRoot(new AFn() {
            // The String array arrives as separate arguments, so this two-argument arity receives
            // "a" and "b".
            public Object invoke(Object a, Object b) { seen.add(a); seen.add(b); return null; }
        });
        try {
            RetriesExhaustedException.main(new String[]{"a", "b"});
        } finally {
            main.unbindRoot();
        }
        assertEquals(Arrays.asList("a", "b"), seen);

        Var init = RT.var(NS, "retries-exhausted-ex-init");
        // Saved so the finally block can restore it; leaving init unbound would make every later
        // construction in the run throw.
        Object initFn = init.getRawRoot();
        init.unbindRoot();
        try {
            assertThrows(UnsupportedOperationException.class, () -> new RetriesExhaustedException("m", errors));
            assertThrows(UnsupportedOperationException.class, () -> new RetriesExhaustedException("m", errors.get(1), errors));
        } finally {
            init.bindRoot(initFn);
        }
    }

    @Test
    void namespaceLoadsFromClojure() {
        // require loads the namespace, so the checks below run against its vars as Clojure defines
        // them.
        RT.var("clojure.core", "require").invoke(Symbol.intern(NS));
        Var init = RT.var(NS, "retries-exhausted-ex-init");
        Throwable ex = errors.get(1);
        assertEquals(RT.vector(RT.vector("m"), errors), init.invoke("m", errors));
        assertEquals(RT.vector(RT.vector("m", ex), errors), init.invoke("m", ex, errors));
        Object arglists = ((IPersistentMap) init.meta()).valAt(Keyword.intern("arglists"));
        // The arglists metadata is compared through its printed form, which lists both arities.
        assertEquals("([msg exceptions] [msg ex exceptions])", String.valueOf(arglists));
        // map resolving to clojure.core's own var shows that clojure.core was referred into the
        // namespace.
        assertSame(RT.var("clojure.core", "map"), Namespace.find(Symbol.intern(NS)).getMapping(Symbol.intern("map")));
    }

    /**
     * Routes the trace through a PrintWriter, so the PrintWriter overload of printStackTrace is
     * the one exercised.
     */
    static String stackTrace(Throwable e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
