globals [display? row start result]
patches-own [on?]

to benchmark
  ca
  set start timer
  step 140000
  set result timer - start
end

to step [n]
  if n > 0 [
    set row []
    foreach [0 1 2 3 4 5 6 7] [ set row fput ((? * 30) mod 2) row ]
    step n - 1
  ]
end
@#$#@#$#@
GRAPHICS-WINDOW
10
10
241
267
10
10
11.0

BUTTON
251
10
351
43
benchmark
benchmark
NIL
OBSERVER

MONITOR
251
50
351
95
seconds
result
3

CC-WINDOW
10
277
361
407
Command Center

@#$#@#$#@
A row of eight cells, each 0 or 1 by its place, built 40000 times.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
