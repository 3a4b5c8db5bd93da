/*
 * Defines a checked exception whose construction and Throwable methods are handed off to Clojure
 * functions held in Vars of the rn.clorine.retries-exhausted-exception namespace. Loading the
 * class first loads that namespace. Each public constructor then calls the init function, which
 * returns the message (and optional cause) for Throwable plus a state value kept in errors. Every
 * overridden method looks up its Var on each call and invokes the bound function with this and its
 * arguments, falling back to Throwable's behaviour when the Var is unbound.
 */
package rn.clorine;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Thrown when no more attempts are left.
 *
 */
public class RetriesExhaustedException extends Exception {

    /**
     * Each Var is dereferenced on every call rather than cached, so rebinding a function in the
     * namespace changes the behaviour of existing instances too; an interned but unbound Var
     * counts as absent.
     */
    private static final Var initVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-init");

    private static final Var mainVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-main");

    private static final Var getLocalizedMessageVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getLocalizedMessage");

    private static final Var fillInStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-fillInStackTrace");

    private static final Var printStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace");

    private static final Var toStringVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-toString");

    private static final Var getMessageVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getMessage");

    private static final Var getCauseVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getCause");

    private static final Var getStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-getStackTrace");

    private static final Var initCauseVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-initCause");

    private static final Var hashCodeVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-hashCode");

    private static final Var cloneVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-clone");

    private static final Var setStackTraceVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-setStackTrace");

    private static final Var equalsVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-equals");

    /**
     * The three printStackTrace overloads try their own Var first and then the shared
     * printStackTraceVar, which is called with one or two arguments depending on the overload.
     */
    private static final Var printStackTracePrintStreamVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-PrintStream");

    private static final Var printStackTraceVoidVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-void");

    private static final Var printStackTracePrintWriterVar = Var.internPrivate("rn.clorine.retries-exhausted-exception", "retries-exhausted-ex-printStackTrace-PrintWriter");

    static {
        // Loading the namespace during class initialisation is what gives initVar a binding before
        // the first constructor runs; an error here surfaces as a failed class initialisation.
        RT.var("clojure.core", "load").invoke("/rn/clorine/retries_exhausted_exception");
    }

    public RetriesExhaustedException(java.lang.String msg, java.util.List exceptions){
        // initResult has static type Object, so Java picks the private Object constructor; the
        // three-argument path returns Object[] and so reaches the other private constructor.
        this(initResult(msg, exceptions));
    }

    // init returns [[message] state]
    private RetriesExhaustedException(Object init){
        // Example: if init returns [["no attempts left"] errs], the message becomes "no attempts
        // left" and errors becomes errs. Throwable's constructor calls fillInStackTrace, so a
        // bound fillInStackTrace function runs while errors is still null.
        super((java.lang.String) RT.nth(RT.nth(init, 0), 0));
        errors = RT.nth(init, 1);
    }

    private static Object initResult(java.lang.String msg, java.util.List exceptions) {
        // Called with two arguments, matching the (msg exceptions) arity; with no function bound,
        // construction fails below instead of producing an exception without a message.
        IFn f = (IFn) (initVar.isBound() ? initVar.get() : null);
        if (f != null) {
            return f.invoke(msg, exceptions);
        }
        throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-init not defined");
    }


    public RetriesExhaustedException(java.lang.String msg, java.lang.Throwable ex, java.util.List exceptions){
        this(initResultWithCause(msg, ex, exceptions));
    }

    // init[0] holds [message cause], init[1] the state
    private RetriesExhaustedException(Object[] init) {
        // Position 0 of init[0] must be a String and position 1 a Throwable or null, otherwise
        // these casts throw ClassCastException.
        super((java.lang.String) RT.nth(init[0], 0), (java.lang.Throwable) RT.nth(init[0], 1));
        errors = init[1];
    }

    private static Object[] initResultWithCause(java.lang.String msg, Throwable ex, java.util.List exceptions) {
        IFn f = (IFn) (initVar.isBound() ? initVar.get() : null);


        if (f != null) {
            Object initResult = f.invoke(msg, ex, exceptions);

            // Copying the two parts into an array gives the caller the static type that selects
            // the Object[] constructor.
            return new Object[]{RT.nth(initResult, 0), RT.nth(initResult, 1)};
        }
        throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-init not defined");
    }


    /**
     * State returned by the init function, assigned once per instance; it is null while the
     * superclass constructor runs.
     */
    public final java.lang.Object errors;

    public static void main(java.lang.String[] args){
        // applyTo spreads the arguments, so the main function receives each command-line string as
        // a separate parameter.
        Object f = mainVar.isBound()?mainVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            fn.applyTo(RT.seq(args));
        } else {
            throw new UnsupportedOperationException("rn.clorine.retries-exhausted-exception/retries-exhausted-ex-main not defined");
        }
    }

    @Override
    public String getMessage(){
        Object f = getMessageVar.isBound()?getMessageVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            // A bound function must return a String or null; any other value raises
            // ClassCastException.
            return (String) fn.invoke(this);
        } else {
            return super.getMessage();
        }

    }

    @Override
    public int hashCode(){
        Object f = hashCodeVar.isBound()?hashCodeVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            // The result is cast to Number and narrowed with intValue, so a Clojure long is
            // truncated to 32 bits.
            return ((Number) fn.invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    @Override
    public Throwable getCause(){
        Object f = getCauseVar.isBound()?getCauseVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (Throwable) fn.invoke(this);
        } else {
            return super.getCause();
        }
    }

    @Override
    public String toString(){
        Object f = toStringVar.isBound()?toStringVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (String) fn.invoke(this);
        } else {
            return super.toString();
        }
    }

    @Override
    public StackTraceElement[] getStackTrace(){
        Object f = getStackTraceVar.isBound()?getStackTraceVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (StackTraceElement[]) fn.invoke(this);
        } else {
            return super.getStackTrace();
        }
    }


    @Override
    public void printStackTrace(PrintStream s){
        Object f = printStackTracePrintStreamVar.isBound()?printStackTracePrintStreamVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            fn.invoke(this, s);
        } else {
            // The generic function gets the stream as its second argument, while the no-argument
            // overload passes only this, so one generic function must accept both arities.
            f = printStackTraceVar.isBound()?printStackTraceVar.get():null;
            if (f != null) {
                IFn fn = (IFn) f;
                fn.invoke(this, s);
            } else {
                super.printStackTrace(s);
            }
        }
    }

    @Override
    public Object clone(){
        try {
            // A CloneNotSupportedException from super.clone is passed through rethrow unchanged,
            // since clone here declares no checked exceptions.
            Object f = cloneVar.isBound()?cloneVar.get():null;
            if (f != null) {
                IFn fn = (IFn) f;
                return fn.invoke(this);
            } else {
                return super.clone();
            }
        } catch (CloneNotSupportedException e) {
            throw rethrow(e);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable escape without a throws clause; nothing is
     * ever returned, and the return type only lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public Throwable fillInStackTrace(){
        // Runs from Throwable's constructor, before errors is assigned, as well as on explicit
        // calls.
        Object f = fillInStackTraceVar.isBound()?fillInStackTraceVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (Throwable) fn.invoke(this);
        } else {
            return super.fillInStackTrace();
        }
    }

    @Override
    public Throwable initCause(Throwable cause){
        Object f = initCauseVar.isBound()?initCauseVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (Throwable) fn.invoke(this, cause);
        } else {
            return super.initCause(cause);
        }
    }

    @Override
    public boolean equals(Object other){
        Object f = equalsVar.isBound()?equalsVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            // The result is unboxed from Boolean, so a bound function returning nil throws
            // NullPointerException.
            return (Boolean) fn.invoke(this, other);
        } else {
            return super.equals(other);
        }
    }

    @Override
    public void printStackTrace(PrintWriter writer){
        Object f = printStackTracePrintWriterVar.isBound()?printStackTracePrintWriterVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            fn.invoke(this, writer);
        } else {
            f = printStackTraceVar.isBound()?printStackTraceVar.get():null;
            if (f != null) {
                IFn fn = (IFn) f;
                fn.invoke(this, writer);
            } else {
                super.printStackTrace(writer);
            }
        }
    }

    @Override
    public void setStackTrace(StackTraceElement[] elements){
        Object f = setStackTraceVar.isBound()?setStackTraceVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            fn.invoke(this, elements);
        } else {
            super.setStackTrace(elements);
        }
    }

    @Override
    public String getLocalizedMessage(){
        Object f = getLocalizedMessageVar.isBound()?getLocalizedMessageVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            return (String) fn.invoke(this);
        } else {
            return super.getLocalizedMessage();
        }
    }

    @Override
    public void printStackTrace(){
        Object f = printStackTraceVoidVar.isBound()?printStackTraceVoidVar.get():null;
        if (f != null) {
            IFn fn = (IFn) f;
            fn.invoke(this);
        } else {
            // Unlike the stream and writer overloads, the generic function is called with only
            // this.
            f = printStackTraceVar.isBound()?printStackTraceVar.get():null;
            if (f != null) {
                IFn fn = (IFn) f;
                fn.invoke(this);
            } else {
                super.printStackTrace();
            }
        }
    }

}
