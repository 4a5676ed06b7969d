@#$#@#$#@
BUTTON
10
10
90
43
click
NIL
NIL
OBSERVER

SLIDER
100
10
250
43
step
step
1
10
1
1

MONITOR
10
55
250
100
clicks
NIL
0

GRAPHICS-WINDOW
10
110
131
231
5
5
11.0

@#$#@#$#@
The client interface of Clicker HubNet.nlogo: its widgets are what each client shows.
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
