globals [burned-trees]
patches-own [burning neighbors-burning]

; a patch button: each patch becomes a tree, or burns at the left edge
to setup
  set burned-trees 0
  set burning 0
  set pcolor 0
  if (pxcor * 7 + pycor * 13) mod 100 + density > 99 [ set pcolor 55 ]
  if not (pxcor > -10) [
    set pcolor 15
    set burning 1
  ]
end

; a forever button: it stops when the fire is out
to go
  __fire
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

SLIDER
250
10
400
43
density
density
0
99
60
1

BUTTON
250
50
320
83
setup
setup
NIL
PATCH

BUTTON
330
50
400
83
go
go
T
OBSERVER

MONITOR
250
90
400
135
burned trees
burned-trees
0

CC-WINDOW
10
276
410
426
Command Center

@#$#@#$#@
Fire spreads from the left edge through a forest.

Set DENSITY, the share of the patches that hold trees in percent, press SETUP, then GO. The fire spreads from each burning patch to the trees north, south, east and west of it, and the embers fade. GO stops by itself when the fire is out. BURNED TREES counts the trees that caught fire.

Try densities near 60: below it the fire soon dies, above it the fire crosses the forest.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
