globals [burned-trees display? start result]
patches-own [burning neighbors-burning]

to benchmark
  import-world "Fire (Big) Benchmark.csv"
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
212
238
50
50
2.0

BUTTON
275
10
375
43
benchmark
benchmark
NIL
OBSERVER

MONITOR
275
50
375
95
seconds
result
3

CC-WINDOW
10
301
385
431
Command Center

@#$#@#$#@
The fire benchmark in a larger world.
The forest comes from Fire (Big) Benchmark.csv.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
