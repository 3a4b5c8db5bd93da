/*
 * Loads the rn.clorine.retries-exhausted-exception namespace when the class initialises. It
 * creates the Vars, keywords and metadata it needs, switches into the namespace and runs the
 * namespace's loading function. It then binds the init Var that the exception constructors call.
 * __init0 fills the static fields and must run before load, which reads them.
 */
package rn.clorine;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class retries_exhausted_exception__init {
    public static Var nsVar = RT.var("clojure.core","ns");
    public static Var inNsVar = RT.var("clojure.core","in-ns");

    public static AFn nsSymbol = Symbol.intern(null,"rn.clorine.retries-exhausted-exception");

    public static Var withLoadingContextVar;

    public static Var fnVar;

    public static Var defnVar;

    public static Var initVar;

    public static Keyword fileKeyword;

    public static Keyword lineKeyword;

    public static Object lineNumber;

    public static Keyword arglistsKeyword;

    public static Object arglists;

    public static AFn initMeta;

    public static Var commentVar;

    static {
        // pushNSandLoader pushes thread bindings, and the finally block pops them even when load
        // fails; any Throwable is rethrown unchanged.
        try {
            __init0();
            clojure.lang.Compiler.pushNSandLoader(Class.forName("rn.clorine.retries_exhausted_exception__init").getClassLoader());
            try {
                load();
            } finally {
                Var.popThreadBindings();
            }
        } catch (Throwable e) { throw rethrow(e); }
    }

    public static void load() {
        ((IFn) inNsVar.getRawRoot()).invoke(nsSymbol);
        new retries_exhausted_exception$loading__4505__auto__().invoke();
        // The metadata records arglists for both arities, (msg exceptions) and (msg ex
        // exceptions), matching the two- and three-argument calls the exception's constructors
        // make. bindRoot then installs the function, so the isBound checks there succeed.
        initVar.setMeta((IPersistentMap) initMeta);
        initVar.bindRoot(new retries_exhausted_exception$retries_exhausted_ex_init());
    }

    public static void __init0() {
        withLoadingContextVar = RT.var("clojure.core","with-loading-context");
        fnVar = RT.var("clojure.core","fn");
        defnVar = RT.var("clojure.core","defn");
        initVar = RT.var("rn.clorine.retries-exhausted-exception","retries-exhausted-ex-init");
        fileKeyword = RT.keyword(null,"file");
        lineKeyword = RT.keyword(null,"line");
        lineNumber = Integer.valueOf(12);
        arglistsKeyword = RT.keyword(null,"arglists");
        arglists = PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null,"msg").withMeta(RT.map(RT.keyword(null,"tag"),Symbol.intern(null,"String"))),Symbol.intern(null,"exceptions").withMeta(RT.map(RT.keyword(null,"tag"),Symbol.intern(null,"java.util.List")))),RT.vector(Symbol.intern(null,"msg").withMeta(RT.map(RT.keyword(null,"tag"),Symbol.intern(null,"String"))),Symbol.intern(null,"ex").withMeta(RT.map(RT.keyword(null,"tag"),Symbol.intern(null,"Throwable"))),Symbol.intern(null,"exceptions").withMeta(RT.map(RT.keyword(null,"tag"),Symbol.intern(null,"java.util.List"))))}));
        initMeta = (AFn) RT.map(arglistsKeyword,arglists,lineKeyword,lineNumber,fileKeyword,"rn/clorine/retries_exhausted_exception.clj");
        commentVar = RT.var("clojure.core","comment");
    }

    /**
     * Uses the same unchecked-cast rethrow as the exception class, so the static block can
     * propagate checked errors.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
