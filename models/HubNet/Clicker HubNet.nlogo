globals [clicks step]

; opens the computer clients' interface, Clicker Client.nlogo beside this model
to setup
  hubnet-reset
  set clicks 0
  set step 1
  hubnet-set-client-interface "COMPUTER" ["models/HubNet/Clicker Client.nlogo"]
end

; a forever button: answers the clients' messages one at a time
to listen
  if hubnet-message-waiting? [
    hubnet-fetch-message
    ifelse hubnet-enter-message?
      [ hubnet-send hubnet-message-source "clicks" clicks ]
      [ if not hubnet-exit-message? [ answer ] ]
  ]
end

; a click adds the step to everybody's clicks; the slider sets the step
to answer
  ifelse hubnet-message-tag != "click"
    [ if hubnet-message-tag != "Graphics Window" [ set step hubnet-message ] ]
    [ set clicks clicks + step
      hubnet-broadcast "clicks" clicks ]
end
@#$#@#$#@
GRAPHICS-WINDOW
10
10
250
157
5
5
11.0

BUTTON
260
10
340
43
setup
setup
NIL
OBSERVER

BUTTON
350
10
430
43
listen
listen
T
OBSERVER

MONITOR
260
55
430
100
clicks
clicks
0

CC-WINDOW
10
170
430
320
Command Center

@#$#@#$#@
Clicker: the computer clients' button adds the step their slider sets to the clicks everybody
sees. Press setup, then listen; then run hubnet-client in the Command Center (or
hubnet-roboclient 500 for a client that works its widgets by itself).
@#$#@#$#@
default
true
0
polygon 150 5 40 250 150 205 260 250

@#$#@#$#@
nLogo 1.0
