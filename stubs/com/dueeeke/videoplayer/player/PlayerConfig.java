// Stand-in for DKPlayer 2.x: the video view's options (player, surface kind, auto rotation).
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    public final boolean autoRotate;
    public final boolean usingSurfaceView;
    public final AbstractPlayer mAbstractPlayer;

    private PlayerConfig(Builder builder) {
        autoRotate = builder.autoRotate;
        usingSurfaceView = builder.usingSurfaceView;
        mAbstractPlayer = builder.player;
    }

    /**
     * Offers only three options, whereas DKPlayer's builder also has others, such as looping.
     */
    public static class Builder {
        private boolean autoRotate;
        private boolean usingSurfaceView;
        private AbstractPlayer player;

        public Builder autoRotate() {
            autoRotate = true;
            return this;
        }

        public Builder usingSurfaceView() {
            usingSurfaceView = true;
            return this;
        }

        public Builder setCustomMediaPlayer(AbstractPlayer abstractPlayer) {
            player = abstractPlayer;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
