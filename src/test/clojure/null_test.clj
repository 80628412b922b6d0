;; Checks the null namespace: that load-cached loads once and caches the result, that the fold
;; helpers filter and map inside reduce, and how seq-from and wrapper behave.
(ns null-test
  (:require [clojure.test :refer [deftest is]] [null :refer :all]))

(deftest load-cached-test
  (let [refs (object-array 1) calls (atom 0) load-nth #(do (swap! calls inc) [%])]
    (is (= [0] (load-cached 0 load-nth refs refs) (.get (aget refs 0))))
    (is (= [0] (load-cached 0 load-nth refs refs)))
    (is (= 1 @calls))
    ;; Clearing the cached reference forces the next lookup to call load-nth again, so calls
    ;; reaches 2.
    (.clear (aget refs 0))
    (is (= [0] (load-cached 0 load-nth refs refs)))
    (is (= 2 @calls))))

(deftest fold-filter-test
  (is (= 4 (reduce (fold-filter odd? +) 0 [1 2 3]))))

(deftest fold-map-test
  (is (= [2 3] (reduce (fold-map inc conj) [] [1 2]))))

(deftest seq-from-test
  (is (= [:b] ((seq-from [:a :b :c] (object-array 2)) 1))))

(deftest wrapper-test
  (is (= 3 (reduce (wrapper +) 0 [1 2])))
  ;; Reduce stops at 5, but the caller must dereference the result, so wrapper hands back the
  ;; reduced value still wrapped.
  (is (= 5 @(reduce (wrapper (fn [_ x] (reduced x))) 0 [5 6]))))
