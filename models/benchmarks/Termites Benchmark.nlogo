globals [display? piles start result]
patches-own [chip]

to benchmark
  ca
  set start timer
  step 1500
  set result timer - start
end

to step [n]
  if n > 0 [
    set piles mean values-from patches [ count patches in-radius 2 ]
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
Termites look for wood chips within a radius of 2 of each patch, 100 times.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
