// Stand-in for DKPlayer 2.x: base of the media players a PlayerConfig can carry. No decoding here.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
}
