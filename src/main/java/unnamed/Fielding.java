package unnamed;

// The fielders' places in field coordinates (the striker's end at x = 187, the bowler's at x = 242,
// y ~ 128; the boundary runs from x ~ 11 to 414, y ~ 72 to 226). Formation 1 is the field set for a
// ball; formation 8 is where they stand when a ball is over, from where they walk back to formation 1.
// Each entry is {x, y, zone} (zone 0 close, 1 inner ring, 2 outfield); entry 0 is the keeper's end
// man (slot 0, who takes the throws at the stumps), entry 1 the bowler.
public class Fielding {

    /**
     * Both formations need 11 rows in the same order: row i of one is where fielder i walks to or
     * from in the other.
     */
    static final int[][] FORMATION_1 = {
        {168, 128, 0},   // wicket-keeper
        {262, 132, 0},   // bowler
        {150, 104, 0},   // slip
        {196, 80, 1},    // point
        {246, 84, 1},    // cover
        {300, 102, 1},   // mid-off
        {300, 160, 1},   // mid-on
        {236, 180, 1},   // mid-wicket
        {172, 186, 1},   // square leg
        {76, 176, 2},    // fine leg
        {372, 172, 2}    // long-on
    };

    static final int[][] FORMATION_8 = {
        {176, 128, 0},
        {250, 130, 0},
        {162, 110, 0},
        {202, 92, 1},
        {242, 96, 1},
        {286, 108, 1},
        {286, 152, 1},
        {232, 168, 1},
        {180, 174, 1},
        {96, 168, 2},
        {350, 164, 2}
    };

    GameScreen screen;

    Fielding(GameScreen screen) {
        this.screen = screen;
    }

    void loadFormation(int id) {
        // Any id other than 8 gives formation 1.
        int[][] formation = id == 8 ? FORMATION_8 : FORMATION_1;
        // ballStartPos must have 11 rows of at least 3 entries.
        for(int i = 0; i < 11; i++) {
            screen.ballStartPos[i][0] = formation[i][0];
            screen.ballStartPos[i][1] = formation[i][1];
            screen.ballStartPos[i][2] = formation[i][2];
        }
    }
}
