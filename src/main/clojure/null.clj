;; Supports an indexed collection loaded on demand: per-index soft-reference caching, filter and
;; map reducing-function adapters, and a lazy index walk.
(ns null)

; Returns the element at index i, reusing the soft-referenced copy in refs
; while it is still alive and loading it again with load-nth otherwise.
(defn load-cached [i load-nth lock refs]
  (locking lock
    ;; A cleared soft reference yields nil, so the element is loaded again.
    (or (when-let [r (aget ^objects refs i)] (.get ^java.lang.ref.SoftReference r))
        (let [element (load-nth i)]
          (aset ^objects refs i (java.lang.ref.SoftReference. element))
          element))))

(defn fold-filter [pred reducer]
  (fn fold-filter [acc x] (if (pred x) (reducer acc x) acc)))

(defn fold-map [map-fn reducer]
  (fn fold-map [acc x] (reducer acc (map-fn x))))

; Returns a function of a start index giving a lazy sequence of the
; elements of this from that index on.
(defn seq-from
  [this ^objects refs]
  (fn seq-from [i]
    ;; The length of refs bounds the sequence.
    (if (< i (alength refs))
      (lazy-seq (cons (nth this i) (seq-from (inc i))))
      nil)))

(defn wrapper [f] (fn wrapper [acc x]
                    (let [res (f acc x)]
                      ;; A reduced result gets a second reduced layer, so it stays reduced after
                      ;; one unwrap.
                      (if (reduced? res) (reduced res) res))))
