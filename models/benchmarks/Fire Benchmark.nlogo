globals [burned-trees display? start result]
patches-own [burning neighbors-burning]

to benchmark
  import-world "Fire Benchmark.csv"
  set start timer
  burn
end

; __fire ends the run when the fire is out, so the time is kept before each step
to burn
  set result timer - start
  __fire
  burn
end
@#$#@#$#@
GRAPHICS-WINDOW
10
10
223
249
35
35
3.0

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
Fire spreads from the left edge through a forest until it is out.
The forest comes from Fire Benchmark.csv.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
