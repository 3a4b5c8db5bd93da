;; Tries an operation three times, then gives up with RetriesExhaustedException.
(import 'rn.clorine.RetriesExhaustedException)

(defn flaky-operation [attempt]
  (throw (IllegalStateException. (str "attempt " attempt " failed"))))

(let [errors (reduce (fn [errors attempt]
                       (try (flaky-operation attempt) errors
                            (catch Exception e (conj errors e))))
                     [] [1 2 3])]
  (try
    (throw (RetriesExhaustedException. "gave up after 3 attempts" (peek errors) errors))
    (catch RetriesExhaustedException e
      (println "message:" (.getMessage e))
      (println "errors:" (count (.errors e)))
      (println "cause:" (.getMessage (.getCause e))))))
