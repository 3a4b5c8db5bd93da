/*
 * Splits constructor arguments into an argument vector and a separate exceptions value, with the
 * two arities differing only by an optional cause.
 */
package rn.clorine;

import clojure.lang.AFunction;
import clojure.lang.RT;

// retries-exhausted-ex-init: returns [[message] state] or [[message cause] state]
public class retries_exhausted_exception$retries_exhausted_ex_init extends AFunction {
    public Object invoke(Object msg, Object exceptions) {
        return RT.vector(RT.vector(msg), exceptions);
    }

    /**
     * For example, ("m", ex, errs) gives [["m" ex] errs].
     */
    public Object invoke(Object msg, Object ex, Object exceptions) {
        return RT.vector(RT.vector(msg, ex), exceptions);
    }
}
