globals [display? food start result]
patches-own [chemical]

to benchmark
  ca
  set start timer
  step 15000
  set result timer - start
end

to step [n]
  if n > 0 [
    set food mean values-from patches [ nsum chemical + pxcor * pycor ]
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
Ants smell the chemical around each patch: the sum over the neighbours, 4000 times.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
