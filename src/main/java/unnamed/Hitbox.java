package unnamed;

// Per-frame bat-edge box and body box of one batsman animation, in sprite pixels (sizes inclusive: 0 = one pixel).
public class Hitbox {

    public int frameCount;
    GameScreen screen;
    int[][] edge;
    int[][] body;

    public Hitbox(GameScreen screen) {
        this.screen = screen;
        setFrameCount(0);
    }

    /**
     * Drops every box set before. Each frame stays null until setBoxes fills it.
     */
    public void setFrameCount(int count) {
        frameCount = count;
        edge = new int[count][];
        body = new int[count][];
    }

    public void setBoxes(int frame, Rect e, Rect b) {
        // Frames out of range are ignored.
        if(frame < 0 || frame >= frameCount)
            return;
        edge[frame] = new int[] {
            e.x, e.y, e.width, e.height
        };
        body[frame] = new int[] {
            b.x, b.y, b.width, b.height
        };
    }

    public Rect getRect(int frame, Point pos) {
        return place(edge, frame, pos);
    }

    public Rect getBodyRect(int frame, Point pos) {
        return place(body, frame, pos);
    }

    // The box on screen for the batsman at pos (his sprite's top-left), mirrored for a left-hander.
    Rect place(int[][] boxes, int frame, Point pos) {
        // null for a frame out of range or without a box.
        if(boxes == null || frame < 0 || frame >= frameCount || boxes[frame] == null || pos == null)
            return null;
        int[] b = boxes[frame];
        int x = b[0];
        // Stored sizes are one less than the pixel size: a width of 0 is a 1-pixel box.
        int w = b[2] + 1;
        Batsman swing = screen.batSwing;
        if(swing != null && swing.getSide() == 1) {
            int anim = 0;
            // The animation is this hitbox's index in screen.hitboxes, 0 if it is not there. With
            // duplicates the last index wins.
            for(int i = 0; i < screen.hitboxes.length; i++)
                if(screen.hitboxes[i] == this)
                    anim = i;

            // Mirrored across the frame: frame width 40 with box x 5 and width 10 gives x 25.
            x = swing.pitcherBoard.getRect(anim, frame).width - x - w;
        }
        Rect r = new Rect();
        r.set(pos.x + x, pos.y + b[1], w, b[3] + 1);
        return r;
    }
}
