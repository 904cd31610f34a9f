/*
 * Runs a cricket match screen in two modes, chosen by the first argument of update and draw. Mode
 * 0 plays a delivery: bowler, batsman swing, umpire, keeper and stumps react to a ball whose
 * flight lives in the shared static camera. Mode 1 plays the field: fielders chase and return the
 * ball while two runners shuttle between creases. Per-reset geometry (pitchLine, baseLine,
 * strikeLine, outLine, foulLine, ballLine) is tested against the ball each frame, and scanHits,
 * chooseTarget and tryCatch pick a shot whose zone and timing decide the hit, with outcomes sent
 * to the scoreboard as flags and runs. startGame must set the camera before update or draw run,
 * since both dereference it.
 */
package unnamed;

public class GameScreen {

    public static int _frameCount = 0;
    /**
     * Window in milliseconds, set to 500 by startGame. computeThrowRange rescales the swing's
     * frame times only when the predicted contact lies within this many milliseconds of now.
     */
    static int timeLimit;
    Game game;
    /**
     * Batsman anchor relative to the pitch scroller; animation calls add pitchScroll.origin, while
     * the geometry methods add pitchScroll.offset. Static and allocated by the first constructor
     * only, so every instance shares it with pivotPoint, offsetPoint and fieldPoint.
     */
    static Point origin;
    /**
     * Umpire position computed in resetPhase(1) and handed to umpire.setRange there and to
     * umpire.startAt in startGame.
     */
    static Point pivotPoint;
    /**
     * Bowler position computed in resetPhase(1) from the chosen release point, mirrored across the
     * stumps when fieldSide is 0.
     */
    static Point offsetPoint;
    /**
     * Keeper position computed in resetPhase(0) relative to stumps.ballBox; updateBallLine
     * measures the ball's sideways distance against it.
     */
    static Point fieldPoint;
    /**
     * Point the ball is thrown back to and the fixed end of every chase and boundary test line;
     * startGame sets it to (181, 127), and standing fielders face it.
     */
    public static FloatPoint targetPoint;
    /**
     * Chase destination shared by the fielding methods; findFreePoint overwrites it and may
     * replace it with a new object from Line.intersection, so callers keep the returned reference.
     */
    FloatPoint hitPoint;
    /**
     * Subtracted from world coordinates of fielders, runners, base markers and the ball in mode 1
     * drawing; the constructor sets it to (145, 65) after reset.
     */
    public static Point cameraOffset;
    static Rect fieldBounds;
    static Camera camera;
    static Level level;
    public String hintText;
    public Bitmap backgroundImage;
    PitchScroll pitchScroll;
    /**
     * Shot templates indexed by shot id 0 to 11; buildBatters fills ids 1 to 9 with contact
     * windows and resets the others.
     */
    Batter[] batters;
    /**
     * For each batsman animation, per-frame edge and body rectangles built by buildHitboxes and
     * tested against strikeZone in update.
     */
    Hitbox[] hitboxes;
    /**
     * Candidate shots found by scanHits, filled from index 0 upward; findHitTime and
     * findLastShotIndex scan all 12 slots from the top down.
     */
    HitResult[] hitResults;
    /**
     * The shot in play: id, side, matched zone and frame, zones placed on the pitch and the
     * lead-adjusted contact time.
     */
    HitResult currentHit;
    Trajectory trajectory;
    /**
     * Batsman sprite and swing state machine; its getState values 0, 1 and 2 select the waiting,
     * stepping and swinging branches of update.
     */
    public Batsman batSwing;
    /**
     * Two bowler release setups; resetPhase(1) uses index 1 when the bowler has trait 64 and index
     * 0 otherwise.
     */
    ReleasePoint[] releasePoints;
    PathPlan pitchPath;
    Bowler bowler;
    Keeper keeper;
    PitchState pitchState;
    Stumps stumps;
    Animator umpire;
    Animator ballAnimB;
    Scoreboard scoreboard;
    /**
     * The 11 fielders. Fielder.sortByDistance reorders this array, so array positions change
     * during a chase while each fielder's slot keeps the index it was placed with.
     */
    Fielder[] balls;
    Fielding fielding;
    Runner[] runners;
    public Bitmap homeBaseImage;
    public Bitmap awayBaseImage;
    public Bitmap scoreBarImage;
    public Point homeBaseOffset;
    public Point awayBaseOffset;
    public static Line baseLine;
    public static Line pitchLine;
    public static Line ballLine;
    public static Line shotLine;
    public static Line foulLine;
    public static Line strikeLine;
    public static Line outLine;
    public static Rect strikeZone;
    float elapsedTime;
    int lastShotId;
    int pendingShotId;
    int state;
    int mode;
    int fieldSide;
    /**
     * Scratch buffers for minimap dot positions, rewritten on each drawFieldMap and
     * drawLargeFieldMap call.
     */
    int[] ballScreenX;
    int[] ballScreenY;
    /**
     * Hint and timing bits: 1 no candidate shot was timed, 2 the batsman's lane differs from the
     * matched result, 4 predicted contact lies 150 ms or more ahead, 8 it lies 150 ms or more
     * behind or is not positive, 16 within 150 ms. buildHintText maps bits 0 to 4 onto texts 144
     * to 148.
     */
    public byte hintFlags;
    /**
     * Set through setPaused; while true update skips movement and scoreboard updates, and draw
     * stops sliding the field map.
     */
    boolean paused;
    boolean started;
    /**
     * Set when the bat's action frame meets the ball in update; afterwards the edge, body and
     * stumps checks for this ball are skipped.
     */
    boolean wasHit;
    /**
     * Set by update as camera.pivot.y falls to or below baseLine, strikeLine, outLine and foulLine
     * in that order; clearFlags resets all four.
     */
    boolean pastBaseLine;
    boolean pastStrikeLine;
    boolean pastFoulLine;
    boolean pastOutLine;
    /**
     * Set when an edge or body rectangle meets the ball; like wasHit it stops later contact and
     * stumps checks.
     */
    boolean ballDeflected;
    /**
     * Set when an edge meets a ball that was already heading for the stumps; update then adds
     * scoreboard flag 32, zero runs and result 3.
     */
    boolean playedOn;
    /**
     * Whether the ball rectangle at foulLine meets stumps.boxRef, computed by updateCatchPath
     * after launchBall and read by the edge, body and stumps checks.
     */
    boolean headingForStumps;
    /**
     * Set once the swing animation finishes in update, starting a one second wait before the
     * batsman returns to stance; tryCatch ignores input while it is set.
     */
    boolean outFlag;
    /**
     * Set by changeBallState(…, 5); while true updatePlay sends chasers through updateBallsTarget
     * instead of updateByMode. Cleared by phase 7 or once a moving fielder reports inactive.
     */
    boolean ballInFlight;
    /**
     * Set by findFreePoint when a chase line had to be pulled back inside the boundary; placeBalls
     * clears it, and isBallNearPlayer treats it as a boundary while the camera is locked.
     */
    boolean pathBlocked = false;
    /**
     * Per fielder x, y and zone, 11 rows of three, read by placeBalls.
     */
    public int[][] ballStartPos;
    /**
     * The two crease ends as x, y and end index. Runners stop at x 242 and 187, and the gap of 55
     * sets runLimit in updateFielders.
     */
    public int[][] runnerBounds;
    /**
     * Boundary piece chosen by buildPaths; findFreePoint and isBallNearPlayer test chase and ball
     * lines against it.
     */
    Line lineSegment;
    /**
     * Line from targetPoint to the camera end point, which buildPaths intersects with the field
     * edges.
     */
    Line boundaryLine;
    /**
     * Edge group matched by buildPaths: 1 left, 2 right, 3 top, 4 bottom of the inner rectangle.
     */
    int pathType;
    /**
     * Boundary polylines outside each side of the rectangle x 98 to 325, y 86 to 216, rebuilt by
     * each buildPaths call.
     */
    FloatPoint[] outfieldLeft;
    FloatPoint[] outfieldRight;
    FloatPoint[] infieldLeft;
    FloatPoint[] infieldRight;
    Marker markerA;
    Marker markerB;
    Marker markerC;

    /**
     * Creates every collaborator and fixed-size array, then calls reset. reset runs here while
     * camera and level are null: the level lookups are guarded by null checks, and the geometry
     * calls that use the camera run only when batSwing reports ready.
     */
    GameScreen(Game game) {
        runnerBounds = (new int[][] {
            new int[] {
                242, 128, 0
            }, new int[] {
                187, 130, 1
            }
        });
        lineSegment = new Line();
        boundaryLine = new Line();
        this.game = game;
        camera = null;
        level = null;
        backgroundImage = new Bitmap();
        pitchScroll = new PitchScroll(this);
        // The static points are allocated once for the process; later instances reuse them and
        // startGame zeroes them.
        if(origin == null) {
            origin = new Point();
            pivotPoint = new Point();
            offsetPoint = new Point();
            fieldPoint = new Point();
        }
        // Unlike the guarded points above, cameraOffset is replaced by each new instance.
        cameraOffset = new Point();
        // Twelve slots each for shot templates, hitboxes and results, so shot ids and batsman
        // animation indices run 0 to 11.
        batters = new Batter[12];
        for(int i = 0; i < 12; i++)
            batters[i] = new Batter(this);

        hitboxes = new Hitbox[12];
        for(int i = 0; i < 12; i++)
            hitboxes[i] = new Hitbox(this);

        hitResults = new HitResult[12];
        for(int i = 0; i < 12; i++)
            hitResults[i] = new HitResult(this);

        currentHit = new HitResult(this);
        trajectory = new Trajectory(this);
        batSwing = new Batsman(this.game);
        releasePoints = new ReleasePoint[2];
        for(int i = 0; i < 2; i++)
            releasePoints[i] = new ReleasePoint(this);

        pitchPath = new PathPlan(this);
        bowler = new Bowler(this.game);
        pitchState = new PitchState(this);
        umpire = new Animator(game);
        stumps = new Stumps(this);
        ballAnimB = new Animator(game);
        scoreboard = new Scoreboard(this);
        keeper = new Keeper(this.game);
        // Eleven fielders and an 11-row start table; the fielder and minimap loops use the same
        // count.
        balls = new Fielder[11];
        for(int i = 0; i < 11; i++)
            balls[i] = new Fielder(this.game);

        fielding = new Fielding(this);
        ballStartPos = new int[11][3];
        runners = new Runner[2];
        for(int i = 0; i < 2; i++)
            runners[i] = new Runner(this.game);

        ballScreenX = new int[11];
        ballScreenY = new int[11];
        homeBaseImage = new Bitmap();
        awayBaseImage = new Bitmap();
        homeBaseOffset = new Point();
        awayBaseOffset = new Point();
        scoreBarImage = new Bitmap();
        // state -1 and shot ids -1 mean unset until setState and scanHits or tryCatch supply
        // values.
        state = -1;
        lastShotId = -1;
        pendingShotId = -1;
        targetPoint = new FloatPoint();
        hitPoint = new FloatPoint();
        fieldBounds = new Rect();
        strikeZone = new Rect();
        baseLine = new Line();
        shotLine = new Line();
        pitchLine = new Line();
        ballLine = new Line();
        foulLine = new Line();
        strikeLine = new Line();
        outLine = new Line();
        markerA = new Marker(1);
        markerB = new Marker(2);
        markerC = new Marker(3);
        // reset needs every member created above; cameraOffset is set afterwards and reset does
        // not read it.
        reset();
        cameraOffset.set(145, 65);
    }

    /**
     * Returns the screen to the start of a delivery: clears the timer and pause, places the two
     * base images, resets scroller, pitch state, stumps and scoreboard, then resets each actor in
     * turn.
     */
    void reset() {
        elapsedTime = 0.0F;
        paused = false;
        // Right-aligns each base image and lifts it 35 pixels off the bottom; e.g. a 60 by 40
        // image on a 240 by 320 screen lands at (180, 245).
        if(homeBaseImage != null)
            homeBaseOffset.set(Game.screenWidth - homeBaseImage.getWidth(), Game.screenHeight - homeBaseImage.getHeight() - 35);
        if(awayBaseImage != null)
            awayBaseOffset.set(Game.screenWidth - awayBaseImage.getWidth(), Game.screenHeight - awayBaseImage.getHeight() - 35);
        pitchScroll.reset();
        pitchState.reset();
        stumps.reset();
        scoreboard.reset();
        // Batsman (2) first, then bowler (1), then keeper (0); ids 4 and 3 reach the default
        // branch and only clear elapsedTime and paused.
        resetPhase(2);
        resetPhase(1);
        resetPhase(0);
        resetPhase(4);
        resetPhase(3);
        // The geometry reads batsman frame rectangles and the camera, so it is rebuilt only once
        // batSwing has its animation. computeSwingBounds must come before computeLineBounds
        // because the latter reads pitchLine.start.y.
        if(batSwing.isReady()) {
            computeSwingBounds();
            computeLineBounds();
            updateLimits();
            updateTargets();
            updateStrikeZone();
        }
    }

    /**
     * Clears the per-ball progress flags before a new shot search; headingForStumps and
     * ballInFlight are left as they are.
     */
    public void clearFlags() {
        paused = false;
        outFlag = false;
        wasHit = false;
        pastBaseLine = false;
        pastStrikeLine = false;
        pastOutLine = false;
        pastFoulLine = false;
        ballDeflected = false;
        playedOn = false;
    }

    /**
     * Resets one actor by id: 2 batsman, 1 bowler and umpire, 0 keeper. Each branch places its
     * sprite from the stumps geometry and, when a level with lineups is bound, from the current
     * player's traits and skin.
     */
    void resetPhase(int stateID) {
        elapsedTime = 0.0F;
        paused = false;
        switch(stateID) {
        case 2:
            if(hintText != null)
                hintText = null;
            // Hint text is emptied and hintFlags cleared so the next shot's hints start fresh.
            hintText = "";
            hintFlags = 0;
            currentHit.reset();
            trajectory.reset();
            batSwing.reset();
            // All twelve candidate results are cleared so findHitTime and findLastShotIndex cannot
            // match a previous ball.
            for(int i = 11; i >= 0; i--)
                hitResults[i].reset();

            if(batSwing.isReady()) {
                // Side 0 is used when the striker has trait 16, side 1 otherwise; with no level,
                // lineup or team index the defaults are side 0 and skin 0.
                int side = 0;
                int currentBat = 0;
                int lvl = game.level2Index(2, state);
                if(lvl != -1 && level != null && level.battingLineup != null) {
                    currentBat = Game.teamData.teams[lvl].players[level.battingLineup[level.strikerIndex].playerId].batterSkin;
                    if(Game.teamData.teams[lvl].players[level.battingLineup[level.strikerIndex].playerId].hasTrait(16))
                        side = 0;
                    else
                        side = 1;
                }
                // Side 0 stands a quarter of the stumps box width right of ballBox.x; side 1
                // stands so its right edge is at ballBox.x plus half the box width. E.g. ballBox.x
                // 100, box width 16, batsman width 30: side 0 at x 104, side 1 at 108 - 30 = 78; y
                // is fixed at 16.
                if(stumps.strikerStumps.isReady()) {
                    Rect bound = batSwing.pitcherBoard.getRect(0, 0);
                    if(side == 0)
                        origin.set(stumps.ballBox.x + (stumps.boxRef.width >> 2), 16);
                    else
                        origin.set(stumps.ballBox.x + (stumps.boxRef.width >> 1) - bound.width, 16);
                }
                // origin is pitch-relative, so pitchScroll.origin is added to give the screen
                // anchor passed to init.
                Point anchor = new Point();
                anchor.set(pitchScroll.origin.x + origin.x, pitchScroll.origin.y + origin.y);
                batSwing.init(side, anchor, anchor, 0, 0, currentBat);
                // This return skips the trailing break, which is reached only when the batsman has
                // no animation loaded.
                return;
            }
            break;

        case 1:
            // A delivery already in progress keeps its path plan.
            if(!pitchState.delivering)
                pitchPath.reset();
            bowler.reset();
            if(bowler.isReady()) {
                int delay = 0;
                int playerIndex = 0;
                int fidx = 0;
                int lvl = game.level2Index(1, state);
                if(lvl != -1 && level != null && level.battingLineup != null) {
                    // A bowler index of 0 is replaced by 4 before the lookup, and the level keeps
                    // the new value.
                    if(level.bowlerIndex == 0) {
                        level.bowlerIndex = 4;
                    }
                    // Without trait 16 the bowler gets delay 1, and trait 64 selects release point
                    // 1.
                    playerIndex = Game.teamData.teams[lvl].players[level.bowlingLineup[level.bowlerIndex].playerId].catcherSkin;
                    if(Game.teamData.teams[lvl].players[level.bowlingLineup[level.bowlerIndex].playerId].hasTrait(16))
                        delay = 0;
                    else
                        delay = 1;
                    if(Game.teamData.teams[lvl].players[level.bowlingLineup[level.bowlerIndex].playerId].hasTrait(64))
                        fidx = 1;
                    else
                        fidx = 0;
                }
                // fieldSide is decided once per startGame, which sets it to -1: delay 0 gives side
                // 1 and delay 1 gives side 0.
                if(fieldSide == -1) {
                    if(delay == 0)
                        fieldSide = 1;
                    else
                        fieldSide = 0;
                }
                // On side 0 the bowler's x is mirrored about the stumps centre line target.x +
                // boxRef.width / 2. E.g. target.x 100, box width 10, offset.x 38, sprite width 30:
                // the sprite spanning 38 to 68 becomes 142 to 172, since 2 * 100 + 10 - 68 = 142.
                offsetPoint.copy(releasePoints[fidx].offset);
                if(fieldSide == 0) {
                    int anim;
                    if(fidx == 0)
                        anim = 0;
                    else
                        anim = 1;
                    Rect rect = bowler.pitcherBoard.getRect(anim, 0);
                    offsetPoint.x = stumps.target.x - (offsetPoint.x + rect.width) + stumps.target.x + stumps.boxRef.width;
                }
                // The umpire uses the opposite mirroring, mirrored when fieldSide is 1 and
                // unmirrored otherwise, and its bottom edge is aligned with the bottom of the
                // stumps box.
                if(umpire.isReady()) {
                    if(fieldSide == 1) {
                        pivotPoint.copy(releasePoints[fidx].offset);
                        Rect rect = umpire.getRect(0, 0);
                        pivotPoint.x = stumps.target.x - (pivotPoint.x + rect.width) + stumps.target.x + stumps.boxRef.width;
                        pivotPoint.y = stumps.target.y + stumps.boxRef.height - rect.height;
                    } else {
                        pivotPoint.copy(releasePoints[fidx].offset);
                        Rect rect = umpire.getRect(0, 0);
                        pivotPoint.y = stumps.target.y + stumps.boxRef.height - rect.height;
                    }
                    umpire.setRange(0, 0, pivotPoint.x, pivotPoint.y, (byte)1);
                    if(fieldSide == 0)
                        umpire.setFlag(0, (byte)2);
                    // draw locks the umpire once the ball is live; unlocking here lets it animate
                    // again for the new ball.
                    umpire.setLocked(false);
                }
                bowler.init(fidx, delay, offsetPoint, 0, playerIndex);
            }
            // The scoreboard learns the side even when the bowler has no animation loaded.
            scoreboard.setSide(fieldSide);
            return;

        case 0:
            // The keeper stays disabled until the bowler's action frame in update enables it.
            keeper.reset();
            keeper.setEnabled(false);
            if(keeper.isReady()) {
                Rect bound = keeper.pitcherBoard.getRect(0, 0);
                // The keeper stands three quarters of its width left of ballBox.x plus 2, with all
                // but a sixteenth of its height above ballBox.y. E.g. a 32 by 48 sprite gives x =
                // ballBox.x - 22 and y = ballBox.y - 45.
                fieldPoint.set(stumps.ballBox.x - (bound.width >> 1) - (bound.width >> 2) + 2, stumps.ballBox.y - (bound.height - (bound.height >> 4)));
                keeper.setAnimation(0, 0, pitchScroll.origin.x + fieldPoint.x, pitchScroll.origin.y + fieldPoint.y);
                return;
            }
            break;

        default:
            break;
        }
    }

    /**
     * Loads the four screen images and every sprite board. flag true applies a texture to boards
     * that already exist; flag false builds the boards from a pair of resource ids.
     */
    void loadTextures(boolean flag) {
        backgroundImage.load(20480, null);
        homeBaseImage.load(29697, null);
        awayBaseImage.load(29698, null);
        scoreBarImage.load(29699, null);
        if(flag) {
            pitchScroll.pitcherBoard.setTexture(11265);
            batSwing.pitcherBoard.setTexture(1026);
            umpire.setTexture(1027);
            bowler.pitcherBoard.setTexture(2049);
            keeper.pitcherBoard.setTexture(8193);
            balls[0].pitcherBoard.setTexture(5121);
            // Fielders 1 to 10 copy fielder 0's board rather than loading their own.
            for(int i = 10; i > 0; i--)
                balls[i].pitcherBoard.copy(balls[0].pitcherBoard);

            runners[0].pitcherBoard.setTexture(12289);
            // The loop runs once, copying runner 0's board into runner 1.
            for(int i = 1; i > 0; i--)
                runners[1].pitcherBoard.copy(runners[0].pitcherBoard);

            pitchState.pitcherBoard.setTexture(10241);
            stumps.strikerStumps.setTexture(15361);
            // The bowler-end stumps share the striker stumps board.
            stumps.bowlerStumps.copy(stumps.strikerStumps);
            ballAnimB.setTexture(13313);
            scoreboard.pitcherBoard.setTexture(17409);
            return;
        }
        pitchScroll.pitcherBoard.loadFrom(11264, 11265);
        batSwing.loadFrom(1024, 1026);
        umpire.loadFrom(1025, 1027);
        bowler.loadFrom(2048, 2049);
        keeper.loadFrom(8192, 8193);
        balls[0].loadFrom(5120, 5121);
        for(int i = 10; i > 0; i--)
            balls[i].pitcherBoard.loadFrom(balls[0].pitcherBoard);

        runners[0].loadFrom(12288, 12289);
        for(int i = 1; i > 0; i--)
            runners[1].pitcherBoard.loadFrom(runners[0].pitcherBoard);

        pitchState.pitcherBoard.loadFrom(10240, 10241);
        stumps.strikerStumps.loadFrom(15360, 15361);
        stumps.bowlerStumps.loadFrom(stumps.strikerStumps);
        ballAnimB.loadFrom(13312, 13313);
        scoreboard.pitcherBoard.loadFrom(17408, 17409);
    }

    /**
     * Mirrors loadTextures: flag true releases textures, flag false destroys or releases the
     * boards. Only fielder 0 and runner 0 are passed, the two whose boards loadTextures filled
     * directly.
     */
    void releaseTextures(boolean flag) {
        backgroundImage.destroy();
        homeBaseImage.destroy();
        awayBaseImage.destroy();
        scoreBarImage.destroy();
        if(flag) {
            batSwing.release();
            umpire.releaseAll();
            bowler.release();
            keeper.release();
            balls[0].release();
            runners[0].release();
            pitchScroll.pitcherBoard.releaseAll();
            pitchState.pitcherBoard.releaseAll();
            stumps.strikerStumps.releaseAll();
            stumps.bowlerStumps.releaseAll();
            ballAnimB.releaseAll();
            scoreboard.pitcherBoard.releaseAll();
            return;
        }
        batSwing.destroy();
        umpire.release();
        bowler.destroy();
        keeper.destroy();
        balls[0].destroy();
        runners[0].destroy();
        pitchScroll.pitcherBoard.release();
        pitchState.pitcherBoard.release();
        stumps.strikerStumps.release();
        stumps.bowlerStumps.release();
        ballAnimB.release();
        scoreboard.pitcherBoard.release();
    }

    /**
     * Binds the shared camera and level, zeroes the placement points and resets, then builds the
     * shot, release and hitbox tables, starts the actors and rebuilds the geometry because the
     * actors have just been placed.
     */
    void startGame(Camera camera, Level level) {
        GameScreen.camera = camera;
        GameScreen.level = level;
        origin.set(0, 0);
        pivotPoint.set(0, 0);
        offsetPoint.set(0, 0);
        fieldPoint.set(0, 0);
        // Return point for throws and the fixed end of chase and boundary lines.
        targetPoint.x = 181F;
        targetPoint.y = 127F;
        fieldBounds.set(14, 173, 670, 271);
        // -1 makes resetPhase(1), called from reset, choose the bowler side afresh.
        fieldSide = -1;
        reset();
        // buildBatters fills the shot windows, setupReleasePoints reads bowler frame heights, and
        // buildHitboxes reads batsman frame counts.
        buildBatters();
        setupReleasePoints();
        buildHitboxes();
        outFlag = false;
        batSwing.init(0, origin, origin, 0, 0, 0);
        umpire.startAt(0, 0, pivotPoint.x, pivotPoint.y);
        bowler.init(0, 0, offsetPoint, 0, 0);
        keeper.init(0, fieldPoint, 0, 0, 0);
        started = false;
        computeSwingBounds();
        computeLineBounds();
        updateLimits();
        updateTargets();
        updateStrikeZone();
        // 500 ms tolerance for computeThrowRange; mode 1 makes tryCatch ask chooseTarget for the
        // shot.
        timeLimit = 500;
        mode = 1;
        batSwing.setEnabled(true);
        bowler.setEnabled(true);
        keeper.setEnabled(true);
        // Scoreboard limits come from the static Game settings before the scoreboard is reset.
        scoreboard.prepare();
        scoreboard.setTarget(Game.targetSetting);
        scoreboard.setDistance(Game.distanceSetting);
        scoreboard.setHeight(Game.heightSetting);
        scoreboard.reset();
        // Formation 1 is loaded before placeBalls puts the fielders on the field.
        fielding.loadFormation(1);
        placeBalls();
        placeRunners();
        // Runner sprites are set at their rounded positions so they show before the first update.
        for(int i = 1; i >= 0; i--)
            runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));

    }

    /**
     * Id 0 keeper, 1 bowler, 2 batsman; other ids do nothing.
     */
    void setEnabled(int i, boolean flag) {
        switch(i) {
        case 0:
            keeper.setEnabled(flag);
            break;

        case 1:
            bowler.setEnabled(flag);
            return;

        case 2:
            batSwing.setEnabled(flag);
            return;

        default:
            break;
        }
    }

    /**
     * Same id mapping as setEnabled, applied to visibility.
     */
    void setVisibleFlag(int i, boolean flag) {
        switch(i) {
        case 0:
            keeper.setVisible(flag);
            break;

        case 1:
            bowler.setVisible(flag);
            return;

        case 2:
            batSwing.setVisible(flag);
            return;

        default:
            break;
        }
    }

    public int getSelectedShot() {
        return currentHit.shot;
    }

    /**
     * Reports whether the zone holds the ball centre or any corner of strikeZone, testing centre,
     * top-left, top-right, bottom-right, then bottom-left and stopping at the first hit.
     * strikeZone is the ball rectangle centred on ballRect's x and y, so a zone that only grazes
     * the ball still counts.
     */
    public boolean tryAimAt(Zone curve) {
        FloatPoint animation = new FloatPoint();
        animation.set(camera.ballRect.x, camera.ballRect.y);
        boolean flag = curve.contains(animation);
        if(!flag) {
            animation.set(strikeZone.x, strikeZone.y);
            flag = curve.contains(animation);
        }
        if(!flag) {
            animation.set(strikeZone.x + strikeZone.width, strikeZone.y);
            flag = curve.contains(animation);
        }
        if(!flag) {
            animation.set(strikeZone.x + strikeZone.width, strikeZone.y + strikeZone.height);
            flag = curve.contains(animation);
        }
        if(!flag) {
            animation.set(strikeZone.x, strikeZone.y + strikeZone.height);
            flag = curve.contains(animation);
        }
        return flag;
    }

    /**
     * Advances one frame: i 0 plays the delivery and i 1 the field. f is added to the elapsed
     * timers and l is passed to the sprites. Nothing moves while paused, including the scoreboard.
     */
    void update(int i, float f, long l) {
        switch(i) {
        case 0:
            if(!paused) {
                // Sampled before batSwing.update, so the stepping logic below measures from where
                // the batsman stood at the start of the frame.
                Point swingPoint = batSwing.getPoint();
                updateStrikeZone();
                // The pitch scrolls only while the bowler is in state 1; its delta is then applied
                // to the batsman, umpire and keeper.
                if(bowler.getState() == 1)
                    pitchScroll.update(l);
                pitchState.update(f, l);
                batSwing.update(f, l, pitchScroll.delta);
                umpire.update(l, 0);
                // The umpire is shifted by the same scroll delta so it keeps its place on the
                // pitch.
                Point animPoint = umpire.getPoint(0);
                animPoint.add(pitchScroll.delta);
                umpire.setPoint(0, animPoint);
                keeper.update(f, l, pitchScroll.delta);
                stumps.update(0, l);
                // The else-if chain sets at most one line flag per frame, in the order baseLine,
                // strikeLine, outLine, foulLine, each once camera.pivot.y is no greater than that
                // line's y. Later checks rely on the earlier flags being set first.
                if(camera.isActive()) {
                    if(!pastBaseLine && camera.pivot.y <= (int)baseLine.start.y)
                        pastBaseLine = true;
                    else
                    if(!pastStrikeLine && camera.pivot.y <= (int)strikeLine.start.y)
                        pastStrikeLine = true;
                    else
                    if(!pastOutLine && camera.pivot.y <= (int)outLine.start.y)
                        pastOutLine = true;
                    else
                    if(!pastFoulLine && camera.pivot.y <= (int)foulLine.start.y)
                        pastFoulLine = true;
                }
                // Once the camera is in phase 1 with speed at most 0.05, the ball's height where
                // ballLine meets strikeLine is measured. A height above scoreboard.maxHeight (the
                // batsman's height at shot 2's hit frame) marks the ball too high, and
                // updateByMode then turns a catch into a pickup.
                if(!scoreboard.ballTooHigh && camera.getPhase() == 1 && camera.getSpeed() <= 0.05F) {
                    float[] height = {0.0F};
                    FloatPoint crossing = Line.intersection(strikeLine, ballLine);
                    camera.computeDistance(crossing, height);
                    scoreboard.ballHeight = height[0];
                    if(height[0] > scoreboard.maxHeight) {
                        scoreboard.ballTooHigh = true;
                        scoreboard.highBallPending = true;
                    }
                }
                // The scoreboard board freezes once it shows animation 3, 16 or 32 and the stumps
                // animation has ended.
                if((scoreboard.animation == 3 || scoreboard.animation == 16 || scoreboard.animation == 32) && stumps.isAnimationDone())
                    scoreboard.pitcherBoard.setLocked(true);
                if(bowler.getState() == 1)
                    bowler.update(f, l);
                // Batsman state 0 waits in stance. With state 1 it starts the chosen shot by
                // itself once the delivery is accepted and isInRange reports contact at most 0.05
                // ahead.
                switch(batSwing.getState()) {
                case 0:
                    elapsedTime = 0.0F;
                    if(state == 1 && currentHit.shot != -1 && scoreboard.deliveryReady && isInRange(camera.getTime()))
                        batSwing.setPosition(2, currentHit.shot, swingPoint);
                    break;

                // State 1 walks the batsman while a delivery is in progress. For state 1, during
                // the first 3 seconds it steps toward currentHit.point.x one step at a time; once
                // within half a step it returns to stance and re-anchors the zones.
                case 1:
                    if(!pitchState.delivering) {
                        elapsedTime = 0.0F;
                        break;
                    }
                    elapsedTime += f;
                    if(state == 1 && elapsedTime < 3F) {
                        if(batSwing.getAnimation() == 0 || batSwing.isFinished()) {
                            Point hitTarget = new Point();
                            hitTarget.x = (int)currentHit.point.x;
                            hitTarget.y = (int)currentHit.point.y;
                            FloatPoint current = new FloatPoint();
                            current.x = swingPoint.x;
                            current.y = swingPoint.y;
                            Rect stepRect = batSwing.pitcherBoard.hitRect(10, 0, batSwing.pitcherBoard.getFrameIndex(10));
                            // Within half a step of the target the batsman stops; e.g. step width
                            // 10, target x 104 and batsman x 100 give 4 <= 5.
                            if(MathUtil.abs(hitTarget.x - current.x) <= (stepRect.x >> 1)) {
                                elapsedTime = 0.0F;
                                Point resetPoint = batSwing.getPointAt(0, batSwing.getAnimation());
                                batSwing.setPosition(0, 0, resetPoint);
                                resetPoint.add(pitchScroll.offset);
                                updateShotPath(resetPoint);
                            } else
                            if(hitTarget.x < current.x) {
                                if(batSwing.getSide() == 0)
                                    batSwing.setPosition(1, 10, batSwing.getPointAt(10, 0));
                                else
                                    batSwing.setPosition(1, 11, batSwing.getPointAt(11, 0));
                            } else
                            if(batSwing.getSide() == 0)
                                batSwing.setPosition(1, 11, batSwing.getPointAt(11, 0));
                            else
                                batSwing.setPosition(1, 10, batSwing.getPointAt(10, 0));
                        }
                        break;
                    }
                    // After 3 seconds the batsman is put back in stance at its current animation's
                    // point; if already in stance only the frame index is reset.
                    if(elapsedTime >= 3F) {
                        boolean canReset = false;
                        if(batSwing.getAnimation() == 0)
                            canReset = true;
                        else
                        if(batSwing.isFinished())
                            canReset = true;
                        if(canReset) {
                            int anim = batSwing.getAnimation();
                            if(anim != 0) {
                                elapsedTime = 0.0F;
                                Point resetPoint = batSwing.getPointAt(0, anim);
                                batSwing.setPosition(0, 0, resetPoint);
                                resetPoint.add(pitchScroll.offset);
                                updateShotPath(resetPoint);
                                break;
                            }
                            batSwing.setIndex(0);
                        }
                    }
                    break;

                // State 2 is the swing: the current frame is matched against the shot's contact
                // frames to find the zone, the end of the swing is timed, and contact with the
                // ball is tested.
                case 2:
                    if(!outFlag) {
                        if(currentHit.shot != -1) {
                            int frame = batSwing.getFrame();
                            int count = batters[currentHit.shot].shotCount;
                            currentHit.matchedZone = -1;
                            currentHit.frame = -1;
                            // The loop runs downward without breaking, so if several windows share
                            // a frame the lowest index wins; no match leaves matchedZone and frame
                            // at -1.
                            for(int k = count - 1; k >= 0; k--)
                                if(frame == batters[currentHit.shot].frames[k]) {
                                    currentHit.matchedZone = k;
                                    currentHit.frame = frame;
                                    batSwing.setTarget(frame);
                                }

                        }
                        // With lastShotId cleared, a later scanHits picks among several candidates
                        // at random instead of repeating this shot.
                        setLastShot(-1);
                        // When the swing animation ends, outFlag is set and the shared Game.timer
                        // restarted once; after 1 second the batsman is put back to animation 0 at
                        // the origin.
                        if(batSwing.isFinished()) {
                            if(!outFlag) {
                                outFlag = true;
                                Game.timer.reset();
                            }
                            if(Game.timer.getElapsed() >= 1.0F)
                                batSwing.setAnimation(0, 0, origin.x + pitchScroll.origin.x, origin.y + pitchScroll.origin.y);
                        } else
                        if(!playedOn && !ballDeflected && !wasHit && !stumps.stumpsHit && !scoreboard.hasFlag(128) && (batSwing.isActionFrame() || batSwing.getAnimation() == 7)) {
                            boolean aimed = false;
                            // A hit needs the ball past baseLine and a matched window whose zone
                            // holds the ball.
                            if(pastBaseLine && currentHit.matchedZone != -1)
                                aimed = tryAimAt(currentHit.zones[currentHit.matchedZone]);
                            if(aimed) {
                                camera.setTracking(true);
                                camera.setLocked(true);
                                camera.setScale(2.0F);
                                // Shots 6, 7 and 9 hand the trajectory to setOffset and the rest
                                // to setTarget; spawnHitEvent stores a range rather than a speed
                                // for those three, and shot 7 also disables the camera.
                                if(currentHit.shot != 7 && currentHit.shot != 6 && currentHit.shot != 9) {
                                    camera.setTarget(trajectory.speed, trajectory.theta, trajectory.phi);
                                } else {
                                    camera.setOffset(trajectory.speed, trajectory.theta, trajectory.phi);
                                    if(currentHit.shot == 7)
                                        camera.setEnabled(false);
                                }
                                wasHit = true;
                            }
                        }
                    }
                    break;

                default:
                    break;
                }
                // Between strikeLine and outLine, while the batsman waits or swings and nothing
                // has touched the ball, the bat edge and then the body are tested against the
                // ball.
                if(pastStrikeLine && !pastOutLine && !scoreboard.isOver() && (batSwing.getState() == 0 || batSwing.getState() == 2) && !wasHit && !stumps.stumpsHit && !playedOn && !ballDeflected) {
                    boolean deflected = false;
                    Rect edgeRect = hitboxes[batSwing.getAnimation()].getRect(batSwing.getFrame(), swingPoint);
                    // An edge counts when its rectangle meets both the ball and the stumps box; if
                    // the ball was heading for the stumps it is played on, recorded as flag 32,
                    // zero runs and result 3.
                    if(edgeRect != null && Game.intersects(strikeZone, edgeRect) && Game.intersects(stumps.boxRef, edgeRect)) {
                        deflected = true;
                        if(headingForStumps) {
                            playedOn = true;
                            scoreboard.addFlag(32);
                            scoreboard.addRuns(0);
                            scoreboard.setResult(3);
                            // The music mode changes only when scoreboard flag 2 is set: mode 2 in
                            // state 0 and mode 1 in state 1.
                            if(scoreboard.hasFlag(2)) {
                                if(getState() == 0 && game.music.enabled)
                                    game.music.setMode((byte)2);
                                if(getState() == 1 && game.music.enabled)
                                    game.music.setMode((byte)1);
                            }
                        }
                        ballDeflected = true;
                    } else {
                        boolean skipBody = false;
                        // For shots 1, 2, 3 and 8 a ball heading for the stumps skips the body
                        // test, leaving it to the stumps check below.
                        if(headingForStumps)
                            switch(currentHit.shot) {
                            case 1:
                            case 2:
                            case 3:
                            case 8:
                                deflected = false;
                                skipBody = true;
                                break;

                            default:
                                break;
                            }
                        if(!skipBody) {
                            Rect bodyRect = hitboxes[batSwing.getAnimation()].getBodyRect(batSwing.getFrame(), swingPoint);
                            if(bodyRect != null && Game.intersects(strikeZone, bodyRect)) {
                                deflected = true;
                                ballDeflected = true;
                            }
                        }
                    }
                    // Any edge or body contact sends the camera to a fixed offset of (80, 15, 300)
                    // at scale 2 and disables it.
                    if(deflected) {
                        camera.setScale(2.0F);
                        camera.setOffset(80F, 15F, 300F);
                        camera.setEnabled(false);
                    }
                }
                switch(bowler.getState()) {
                case 1:
                    // On the bowler's action frame the camera locks onto the ball, the keeper is
                    // enabled and the scoreboard accepts the delivery, which also arms the
                    // automatic swing in batsman state 0.
                    if(bowler.isActionFrame()) {
                        camera.setLocked(true);
                        camera.setTracking(true);
                        keeper.setEnabled(true);
                        scoreboard.deliveryReady = true;
                    }
                    // After the ball passes foulLine untouched it hits the stumps unless
                    // lengthCode / 10 is 3 or 4; e.g. 35 gives 3 and no hit, 21 gives 2. Either
                    // headingForStumps or a direct hitsStumps test on strikeZone triggers it.
                    if(pastFoulLine && !wasHit && !playedOn && !ballDeflected) {
                        int length = pitchState.lengthCode / 10;
                        if(!stumps.stumpsHit && length != 3 && length != 4 && (headingForStumps || stumps.hitsStumps(strikeZone))) {
                            stumps.stumpsHit = true;
                            scoreboard.addFlag(2);
                            scoreboard.setResult(3);
                            // hitAnimation is random(79) % 3 + 2, so 2, 3 or 4 for a non-negative
                            // roll.
                            stumps.hitAnimation = Game.random(79) % 3 + 2;
                            stumps.strikerStumps.startAt(stumps.hitAnimation, 0, stumps.ballBox.x + pitchScroll.origin.x, stumps.ballBox.y + pitchScroll.origin.y);
                            if(scoreboard.hasFlag(2)) {
                                if(getState() == 0 && game.music.enabled)
                                    game.music.setMode((byte)2);
                                if(getState() == 1 && game.music.enabled)
                                    game.music.setMode((byte)1);
                            }
                        }
                    }
                    bowler.isFinished();
                    break;

                default:
                    break;
                }
                // Keeper state 0 moves only once the ball is above foulLine and past strikeLine
                // with nothing having touched it and input unlocked; in states 1 and 2 camera
                // tracking stops once foulLine is passed.
                switch(keeper.getState()) {
                case 0:
                    if(camera.getPosition().y < foulLine.start.y && pastStrikeLine && keeper.canThrow() && !wasHit && !ballDeflected && !stumps.stumpsHit && !scoreboard.inputLocked)
                        updateBallLine();
                    break;

                case 1:
                case 2:
                    if(pastFoulLine)
                        camera.setTracking(false);
                    keeper.isActionFrame();
                    keeper.isFinished();
                    break;

                default:
                    break;
                }
            }
            break;

        case 1:
            if(!paused) {
                updatePlay(f, l);
                updateFielders(f, l);
            }
            break;

        default:
            break;
        }
        // The scoreboard keeps updating in both modes.
        if(!paused)
            scoreboard.update(l);
    }

    /**
     * Applies a batting input during the first 3 seconds of elapsedTime. Codes 2 or 20 and 5 or 22
     * step back or forward, swapped on side 1, and 8, 21 or 27 return to stance. A step starts
     * only from stance or a finished animation and only if it stays inside pitchLine.
     */
    public void applyAction(int i) {
        if(elapsedTime <= 3F) {
            FloatPoint current = new FloatPoint();
            Point point = batSwing.getPoint();
            current.x = point.x;
            current.y = point.y;
            Rect stepRect = batSwing.pitcherBoard.hitRect(10, 0, batSwing.pitcherBoard.getFrameIndex(10));
            boolean stepBack = false;
            boolean stepForward = false;
            switch(i) {
            case 2:
            case 20:
                if(batSwing.getSide() == 0)
                    stepBack = true;
                else
                    stepForward = true;
                break;

            case 5:
            case 22:
                if(batSwing.getSide() == 0)
                    stepForward = true;
                else
                    stepBack = true;
                break;

            case 8:
            case 21:
            case 27:
                int anim = batSwing.getAnimation();
                if(anim != 0) {
                    elapsedTime = 0.0F;
                    Point resetPoint = batSwing.getPointAt(0, anim);
                    batSwing.setPosition(0, 0, resetPoint);
                    resetPoint.add(pitchScroll.offset);
                    updateShotPath(resetPoint);
                } else {
                    batSwing.setIndex(0);
                }
                break;

            default:
                break;
            }
            // pitchLine spans two step widths either side of origin, so at most two steps each way
            // fit; e.g. step 6 and origin x 100 give limits 88 and 112, and from x 94 a step
            // toward 88 still fits (94 - 88 = 6) while from 88 it does not.
            if(stepBack && (batSwing.getAnimation() == 0 || batSwing.isFinished())) {
                if(batSwing.getSide() == 0) {
                    if(current.x - pitchLine.start.x >= stepRect.x)
                        batSwing.setPosition(1, 10, batSwing.getPointAt(10, 0));
                } else
                if(pitchLine.end.x - current.x >= stepRect.x)
                    batSwing.setPosition(1, 10, batSwing.getPointAt(10, 0));
            }
            if(stepForward && (batSwing.getAnimation() == 0 || batSwing.isFinished())) {
                if(batSwing.getSide() == 0) {
                    if(pitchLine.end.x - current.x >= stepRect.x)
                        batSwing.setPosition(1, 11, batSwing.getPointAt(11, 0));
                } else
                if(current.x - pitchLine.start.x >= stepRect.x)
                    batSwing.setPosition(1, 11, batSwing.getPointAt(11, 0));
            }
        }
    }

    /**
     * Plays one fielding frame. While the ball has not crossed the boundary it either sends
     * chasers (ballInFlight) or advances the current fielding phase; once it has, the boundary is
     * scored and fielders stand. Fielders are drawn in both cases.
     */
    public void updatePlay(float f, long l) {
        if(!isBallNearPlayer()) {
            // After updateBallsTarget reorders the fielders, the one now at index 0 is put into
            // phase 1.
            if(ballInFlight) {
                updateBallsTarget();
                changeBallState(balls[0], 1);
            } else {
                updateByMode(f, l);
            }
        } else {
            camera.setEnabled(false);
            // The camera stays locked only for the first boundary frame, so the runs are added
            // once: flag 256 scores 4, flag 512 scores 6.
            if(camera.isLocked()) {
                if(scoreboard.hasFlag(256))
                    scoreboard.addRuns(4);
                else
                if(scoreboard.hasFlag(512))
                    scoreboard.addRuns(6);
                camera.setTracking(false);
                camera.setLocked(false);
            }
            updateAim();
        }
        drawBalls(f, l);
    }

    /**
     * Puts each fielder at its start row facing the return point, or (345, 191) in phase 7, and
     * gives it a skin: state 1 reads team 0 in batting order, other states team 1 by index. Clears
     * the shared held, delay and boundary-block state.
     */
    public void placeBalls() {
        FloatPoint animation = new FloatPoint();
        if(Fielder.phase == 7)
            animation.set(345F, 191F);
        else
            animation.copy(targetPoint);
        for(int i = 10; i >= 0; i--) {
            balls[i].setPosition(ballStartPos[i][0], ballStartPos[i][1]);
            balls[i].facing = Camera.angle(balls[i].start, animation);
            balls[i].zone = ballStartPos[i][2];
            balls[i].slot = i;
            balls[i].setStanding(true);
            balls[i].waitTime = 0.0F;
            balls[i].started = false;
            int skin;
            if(state == 1)
                skin = Game.teamData.teams[0].players[Game.battingOrder[i]].fielderSkin;
            else
                skin = Game.teamData.teams[1].players[i].fielderSkin;
            balls[i].setSkin(skin);
        }

        Fielder.ballHeld = false;
        Fielder.delay = 0.0F;
        pathBlocked = false;
    }

    /**
     * Runner i starts at runnerBounds[i] with end index runnerBounds[i][2]; the run tally and
     * run-out flag are cleared.
     */
    public void placeRunners() {
        for(int i = 1; i >= 0; i--)
            runners[i].placeAt(runnerBounds[i][0], runnerBounds[i][1], 0, runnerBounds[i][2]);

        Runner.runs = 0;
        Runner.runOut = false;
    }

    /**
     * Places each fielder's sprite centred on its position and shifted by cameraOffset, then
     * advances its animation.
     */
    public void drawBalls(float f, long l) {
        for(int i = 0; i < balls.length; i++) {
            int x = (int)MathUtil.round(balls[i].position.x - (int)balls[i].width / 2 - cameraOffset.x);
            int y = (int)MathUtil.round(balls[i].position.y - (int)Fielder.height / 2 - cameraOffset.y);
            balls[i].pitcherBoard.place(balls[i].animation, x, y);
            balls[i].update(f, l);
        }

    }

    /**
     * Draws the small field map: one 1 by 1 dot per fielder start. World x is scaled by 6/100 down
     * the map, and world y is stretched then scaled across it from 24 pixels right of i, so the
     * map's axes are swapped.
     */
    public void drawFieldMap(int i, int j) {
        Rect rect = new Rect();
        int y = j + 3;
        Game.graphics.drawImage(homeBaseImage, i, y, 0, 0, homeBaseImage.getWidth(), homeBaseImage.getHeight(), 0, 2);
        for(int k = 0; k < 11; k++) {
            ballScreenX[k] = (int)balls[k].start.x - 8;
            ballScreenY[k] = (int)balls[k].start.y - 75;
            // E.g. a start at (208, 95) with Fielder.height 20: x becomes 200 * 6 / 100 = 12; y
            // becomes 20, and 20 + 10 < 58 so it is tripled to 60, then 60 * 6 / 100 = 3; the dot
            // lands at (i + 21, j + 15).
            ballScreenX[k] = ballScreenX[k] * 6 / 100;
            if(ballScreenY[k] + ((int)Fielder.height >> 1) < 58)
                ballScreenY[k] = ballScreenY[k] * 3;
            else
                ballScreenY[k] = 201 + (ballScreenY[k] - 58) * 2;
            ballScreenY[k] = ballScreenY[k] * 6 / 100;
            rect.set(24 - ballScreenY[k] + i, ballScreenX[k] + y, 1, 1);
            Game.graphics.fillRect(rect, -1, true);
        }

    }

    /**
     * Same mapping as drawFieldMap at scale 10/100, with the image 8 pixels left of i and the
     * across axis starting 40 pixels in.
     */
    public void drawLargeFieldMap(int i, int j) {
        Rect rect = new Rect();
        int x = i - 8;
        Game.graphics.drawImage(awayBaseImage, x, j, 0, 0, awayBaseImage.getWidth(), awayBaseImage.getHeight(), 0, 2);
        for(int k = 0; k < 11; k++) {
            ballScreenX[k] = (int)balls[k].start.x - 8;
            ballScreenY[k] = (int)balls[k].start.y - 75;
            ballScreenX[k] = ballScreenX[k] * 10 / 100;
            if(ballScreenY[k] + ((int)Fielder.height >> 1) < 58)
                ballScreenY[k] = ballScreenY[k] * 3;
            else
                ballScreenY[k] = 201 + (ballScreenY[k] - 58) * 2;
            ballScreenY[k] = ballScreenY[k] * 10 / 100;
            rect.set(40 - ballScreenY[k] + x, ballScreenX[k] + j, 1, 1);
            Game.graphics.fillRect(rect, -1, true);
        }

    }

    /**
     * Rebuilds the hint from hintFlags: bit i, for i 0 to 4, adds Game.texts[144 + i], with
     * newlines between entries. E.g. flags 5 (bits 0 and 2) give texts[144] then texts[146].
     */
    public void buildHintText() {
        if(hintText != null)
            hintText = null;
        hintText = "";
        for(int i = 0; i < 5; i++) {
            // mask becomes 2 to the power i by repeated doubling.
            byte mask = 1;
            for(int j = 0; j < i; j++)
                mask *= 2;

            if((hintFlags & mask) == mask) {
                if(hintText != "")
                    hintText = hintText.concat("\n");
                hintText = hintText.concat(Game.texts[144 + i]);
            }
        }

    }

    public String getHintText() {
        return hintText;
    }

    /**
     * Advances the fielders according to the shared Fielder.phase: 1 chase, 2 finish a catch or
     * stop, 3 return the ball, 7 walk back to formation; 5, 6 and 8 do nothing here.
     */
    public void updateByMode(float f, long l) {
        switch(Fielder.phase) {
        case 1:
            for(int i = 0; i < balls.length; i++) {
                // Chasers move only while nobody holds the ball. When an animation ends it is
                // restarted, and the fielder is moved vertically by getHeightDelta between the new
                // and previous animation.
                if(balls[i].moving && !Fielder.ballHeld)
                    moveBall(balls[i], f);
                if(balls[i].isFinished() && balls[i].active) {
                    int previous = balls[i].animation;
                    balls[i].setAnimation(balls[i].state, balls[i].animation, (int)balls[i].position.x, (int)balls[i].position.y);
                    int delta = balls[i].pitcherBoard.getHeightDelta(balls[i].animation, previous);
                    balls[i].position.y += delta;
                    balls[i].screenPos.y += delta;
                }
            }

            return;

        case 2:
            for(int i = 0; i < balls.length; i++) {
                balls[i].pitcherBoard.step(balls[i].animation);
                // When the catch or stop animation ends: a held ball flagged willCatch in a live
                // match becomes a catch (flag 4, caughtOut, zero runs, phase 4) unless it was too
                // high or the catch void, which gives phase 3. Any other held ball goes to phase 3
                // unless a catch was taken, and a dropped ball goes to phase 5.
                if(balls[i].isFinished() && balls[i].active)
                    if(!Fielder.catchDropped) {
                        if(!scoreboard.isOver() && balls[i].willCatch) {
                            if(!scoreboard.ballTooHigh && !scoreboard.catchVoid) {
                                scoreboard.addFlag(4);
                                Fielder.caughtOut = true;
                                scoreboard.addRuns(0);
                                changeBallState(balls[i], 4);
                            } else {
                                changeBallState(balls[i], 3);
                            }
                        } else
                        if(!Fielder.caughtOut)
                            changeBallState(balls[i], 3);
                    } else {
                        changeBallState(balls[i], 5);
                    }
            }

            return;

        case 3:
            for(int i = 0; i < balls.length; i++) {
                // From frame 2 of the pickup the holder stands, throws toward targetPoint through
                // aimAtBall and marks the ball returned; ballReturned then stops this running
                // again.
                if(balls[i].getFrame() >= 2 && balls[i].active && !Fielder.ballReturned && Fielder.ballHeld && balls[i].state == 3) {
                    int previous = balls[i].animation;
                    balls[i].setStanding(true);
                    balls[i].pitcherBoard.place(balls[i].animation, (int)(balls[i].position.x - cameraOffset.x), (int)(balls[i].position.y - cameraOffset.y));
                    int delta = balls[i].pitcherBoard.getHeightDelta(balls[i].animation, previous);
                    balls[i].position.y += delta;
                    balls[i].screenPos.y += delta;
                    aimAtBall(balls[i]);
                    Fielder.ballReturned = true;
                    // The fielder placed in slot 0 runs to 5 units short of targetPoint, with
                    // Fielder.delay set to the throw's remaining time minus 1, so moveBall times
                    // it to arrive that much before the throw lands.
                    for(int k = 0; k < balls.length; k++)
                        if(balls[k].slot == 0 && balls[i].slot != 0) {
                            balls[k].waitTime = 0.0F;
                            balls[k].target.set(targetPoint.x - 5F, targetPoint.y - 5F);
                            balls[k].moving = true;
                            balls[k].distance = Camera.distance(balls[k].position, balls[k].target);
                            balls[k].heading = Camera.angle(balls[k].position, balls[k].target);
                            Fielder.delay = (camera.getTargetValue() - camera.getSpeed()) / camera.getRate() - 1.0F;
                        }

                }
                // Once the ball is returned, slot 0 runs to its mark and then faces the ball,
                // leaving the standing pose.
                if(balls[i].slot == 0 && Fielder.ballReturned) {
                    if(balls[i].moving) {
                        moveBall(balls[i], f);
                        if(balls[i].isFinished() && balls[i].active)
                            balls[i].setAnimation(balls[i].state, balls[i].animation, (int)balls[i].position.x, (int)balls[i].position.y);
                    }
                    if(balls[i].arrived) {
                        balls[i].facing = Camera.angle(balls[i].position, camera.getBallPoint());
                        balls[i].setStanding(false);
                    }
                }
            }

            return;

        case 5:
            return;

        case 6:
            return;

        case 7:
            // Phase 7 walks everyone to the targets set by resetBalls; on arrival each faces
            // targetPoint and stands.
            for(int i = 0; i < balls.length; i++) {
                if(balls[i].moving && !Fielder.ballHeld)
                    moveBall(balls[i], f);
                if(balls[i].isFinished() && balls[i].active) {
                    int previous = balls[i].animation;
                    balls[i].setAnimation(balls[i].state, balls[i].animation, (int)balls[i].position.x, (int)balls[i].position.y);
                    int delta = balls[i].pitcherBoard.getHeightDelta(balls[i].animation, previous);
                    balls[i].position.y += delta;
                    balls[i].screenPos.y += delta;
                }
                if(balls[i].arrived) {
                    balls[i].facing = Camera.angle(balls[i].position, targetPoint);
                    balls[i].setStanding(true);
                }
            }

            break;

        case 8:
            return;

        default:
            break;
        }
    }

    /**
     * Moves a fielder into a phase and applies its entry actions. The last line stores the phase
     * in the shared Fielder.phase on every call, including ids with no case such as 1.
     */
    public void changeBallState(Fielder options, int i) {
        switch(i) {
        case 2:
            // Phase 2 picks a dive or stop, then decides whether the ball sticks.
            pickBallPath(options);
            // With the dropped flag already set, the camera locked, or camera phase above 2, the
            // ball is taken as held without a roll and camera tracking ends.
            if(Fielder.catchDropped || camera.isLocked() || camera.getPhase() > 2) {
                Fielder.catchDropped = false;
                Fielder.ballHeld = true;
                camera.setLocked(false);
                camera.setTracking(false);
            } else {
                int skill = options.getSkill();
                // The roll modulo a skill range decides: skill 0 uses 12, skill 1 uses 8, others
                // 5, and remainders 2 to 7 or 9 to 11 keep the ball. For a non-negative roll that
                // is 9 of 12 remainders, 6 of 8, or 3 of 5 (2, 3 and 4).
                byte roll = (byte)Game.random(79);
                int range;
                switch(skill) {
                case 0:
                    range = 12;
                    break;

                case 1:
                    range = 8;
                    break;

                default:
                    range = 5;
                    break;
                }
                switch(roll % range) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                    Fielder.catchDropped = false;
                    break;

                default:
                    Fielder.catchDropped = true;
                    break;
                }
                if(!Fielder.catchDropped) {
                    Fielder.ballHeld = true;
                    camera.setLocked(false);
                    camera.setTracking(false);
                } else {
                    Fielder.ballHeld = false;
                }
            }
            break;

        // Phase 3 plays the pickup and moves the fielder by the animation height change.
        case 3: {
            int previous = options.animation;
            options.playPickup();
            int delta = options.pitcherBoard.getHeightDelta(options.animation, previous);
            options.position.y += delta;
            options.screenPos.y += delta;
            break;
        }

        // Phase 4 is the catch pose, with the same height adjustment.
        case 4: {
            int previous = options.animation;
            options.setStanding(false);
            int delta = options.pitcherBoard.getHeightDelta(options.animation, previous);
            options.position.y += delta;
            options.screenPos.y += delta;
            break;
        }

        // Phase 5 releases the ball: the fielder stops, its start becomes where it stands, and
        // ballInFlight makes updatePlay send new chasers.
        case 5:
            ballInFlight = true;
            Fielder.ballHeld = false;
            options.setHoldingBall(false);
            options.started = false;
            options.moving = false;
            options.arrived = false;
            options.setStanding(true);
            options.waitTime = 0.0F;
            Fielder.delay = 0.0F;
            options.start.copy(options.position);
            break;

        // Phase 7 is stored before resetBalls because resetBalls calls placeBalls, which reads it
        // to choose the facing point.
        case 7:
            Fielder.phase = i;
            resetBalls();
            ballInFlight = false;
            break;

        default:
            break;
        }
        Fielder.phase = i;
    }

    /**
     * Sends fielders toward the ball while nobody holds it, in up to three passes: the nearest
     * fielder who can reach the landing point, then a fielder who can reach a trail point in time,
     * then the first movable fielder toward the end point. Each pass recomputes distances and
     * headings, reorders the fielders and sets Runner.runTime.
     */
    void updateBallsTarget() {
        if(!Fielder.ballHeld) {
            if(ballInFlight) {
                float[][] trail = new float[10][3];
                camera.getTrail(trail);
                int assigned = 0;
                new FloatPoint();
                // The landing point is pulled inside the boundary first so no fielder is sent
                // beyond it.
                hitPoint = findFreePoint(camera.getLandingPoint());
                for(int j = 0; j < balls.length; j++) {
                    balls[j].distance = Camera.distance(balls[j].position, hitPoint);
                    balls[j].heading = Camera.angle(balls[j].position, hitPoint);
                }

                Fielder.sortByDistance(balls);
                FloatPoint reach = new FloatPoint();
                // reach is where the first fielder could get in the ball's remaining time
                // (targetValue - speed) / rate at Fielder.speed along its heading; a movable
                // fielder closer to the landing point than that reach distance is sent.
                reach.x = balls[0].start.x - (camera.getTargetValue() - camera.getSpeed()) / camera.getRate() * Fielder.speed * MathUtil.cos(balls[0].heading);
                reach.y = balls[0].start.y + (camera.getTargetValue() - camera.getSpeed()) / camera.getRate() * Fielder.speed * MathUtil.sin(balls[0].heading);
                float reachDistance = Camera.distance(balls[0].position, reach);
                for(int k = 0; k < balls.length; k++) {
                    // The first movable fielder under the reach distance goes; willCatch is set
                    // unless the phase is 5.
                    if(reachDistance <= balls[k].distance || !balls[k].canMove())
                        continue;
                    Runner.runTime = (camera.getTargetValue() - camera.getSpeed()) / camera.getRate();
                    balls[k].moving = true;
                    if(ballInFlight && Fielder.phase != 5)
                        balls[k].willCatch = true;
                    else
                        balls[k].willCatch = false;
                    balls[k].target.copy(hitPoint);
                    assigned++;
                    break;
                }

                if(assigned <= 0) {
                    boolean found = false;
                    // Trail points 1 to 9 are tried in order until some fielder can arrive before
                    // the ball: the time (trail value - speed) / rate must exceed distance /
                    // Fielder.speed. E.g. time 2 and speed 30 allow up to 60 units.
                    for(int n = 1; n < 10 && !found; n++) {
                        FloatPoint trailPoint = new FloatPoint();
                        trailPoint.set(trail[n][0], trail[n][1]);
                        float trailValue = trail[n][2];
                        hitPoint = findFreePoint(trailPoint);
                        for(int k = 0; k < balls.length; k++)
                            if(!balls[k].moving) {
                                balls[k].distance = Camera.distance(balls[k].position, hitPoint);
                                balls[k].heading = Camera.angle(balls[k].position, hitPoint);
                            }

                        Fielder.sortByDistance(balls);
                        Camera.distance(targetPoint, hitPoint);
                        for(int k = 0; k < balls.length; k++) {
                            if(!balls[k].canMove())
                                continue;
                            // The search at this point ends at the first movable fielder who is
                            // already moving.
                            if(balls[k].moving)
                                break;
                            // A fielder whose facing and heading differ by more than 170 modulo
                            // 180 is given a target from findFreePoint and a recomputed heading.
                            if(MathUtil.abs(balls[k].facing - balls[k].heading) % 180F > 170F) {
                                float time = (trailValue - camera.getSpeed()) / camera.getRate();
                                if(time > Math.abs(balls[k].distance / Fielder.speed)) {
                                    Runner.runTime = time;
                                    balls[k].moving = true;
                                    found = true;
                                    assigned++;
                                    balls[k].target.copy(findFreePoint(trailPoint));
                                    balls[k].heading = Camera.angle(balls[k].position, balls[k].target);
                                    balls[k].willCatch = false;
                                    break;
                                }
                                continue;
                            }
                            float time = (trailValue - camera.getSpeed()) / camera.getRate();
                            if(time > Math.abs(balls[k].distance / Fielder.speed)) {
                                Runner.runTime = time;
                                balls[k].moving = true;
                                found = true;
                                assigned++;
                                balls[k].target.copy(hitPoint);
                                balls[k].willCatch = false;
                                break;
                            }
                        }

                    }

                }
                // Fallback toward the end point: the first movable fielder in the new order is
                // sent whatever the time, with runTime the larger of the ball's time to the end
                // point and the fielder's run time.
                if(assigned <= 0) {
                    hitPoint = findFreePoint(camera.getEndPoint());
                    for(int k = 0; k < balls.length; k++)
                        if(!balls[k].moving) {
                            balls[k].distance = Camera.distance(balls[k].position, hitPoint);
                            balls[k].heading = Camera.angle(balls[k].position, hitPoint);
                        }

                    Fielder.sortByDistance(balls);
                    Camera.distance(targetPoint, hitPoint);
                    for(int k = 0; k < balls.length; k++) {
                        if(balls[k].canMove()) {
                            if(!balls[k].moving) {
                                balls[k].moving = true;
                                if(MathUtil.abs(balls[k].facing - balls[k].heading) % 180F > 170F) {
                                    float time = (camera.getEndValue() - camera.getSpeed()) / camera.getRate();
                                    float runTime = Math.abs(balls[k].distance / Fielder.speed);
                                    if(time > runTime)
                                        Runner.runTime = time;
                                    else
                                        Runner.runTime = runTime;
                                    balls[k].target.copy(findFreePoint(camera.getLandingPoint()));
                                    balls[k].heading = Camera.angle(balls[k].position, balls[k].target);
                                } else {
                                    float time = (camera.getEndValue() - camera.getSpeed()) / camera.getRate();
                                    float runTime = Math.abs(balls[k].distance / Fielder.speed);
                                    if(time > runTime)
                                        Runner.runTime = time;
                                    else
                                        Runner.runTime = runTime;
                                    balls[k].target.copy(hitPoint);
                                }
                                balls[k].willCatch = false;
                                assigned++;
                            }
                            break;
                        }
                        // A fielder ahead of that one that reports it cannot move, but is within
                        // 60 units and idle, is sent instead and ends the pass.
                        if(balls[k].distance < 60F && !balls[k].moving) {
                            balls[k].moving = true;
                            balls[k].willCatch = false;
                            if(MathUtil.abs(balls[k].facing - balls[k].heading) % 180F > 170F) {
                                float time = (camera.getEndValue() - camera.getSpeed()) / camera.getRate();
                                float runTime = Math.abs(balls[k].distance / Fielder.speed);
                                if(time > runTime)
                                    Runner.runTime = time;
                                else
                                    Runner.runTime = runTime;
                                balls[k].target.copy(findFreePoint(camera.getLandingPoint()));
                                balls[k].heading = Camera.angle(balls[k].position, balls[k].target);
                                break;
                            }
                            float time = (camera.getEndValue() - camera.getSpeed()) / camera.getRate();
                            float runTime = Math.abs(balls[k].distance / Fielder.speed);
                            if(time > runTime)
                                Runner.runTime = time;
                            else
                                Runner.runTime = runTime;
                            balls[k].target.copy(hitPoint);
                            balls[k].heading = Camera.angle(balls[k].position, balls[k].target);
                            break;
                        }
                    }

                }
            }
            // The first moving fielder that reports inactive ends the flight and Fielder.delay
            // takes runTime. In state 1, runTime is extended by a trial throw from hitPoint to
            // targetPoint at 40, plus 0.4, and both runners start; in phase 5 it is extended with
            // 1.5 instead and runners do not start.
            for(int i = 0; i < balls.length; i++)
                if(balls[i].moving && !balls[i].active && ballInFlight) {
                    ballInFlight = false;
                    if(Fielder.phase != 5) {
                        Fielder.delay = Runner.runTime;
                        if(state == 1) {
                            Camera path = new Camera();
                            path.throwTo(hitPoint, targetPoint, 40F, 0.0F);
                            float value = path.getTargetValue();
                            Runner.runTime = Runner.runTime + value / camera.getRate() + 0.4F;
                            runners[0].startRun(1, 2);
                            runners[1].startRun(1, 3);
                        }
                    } else
                    if(state == 1) {
                        Camera path = new Camera();
                        path.throwTo(hitPoint, targetPoint, 40F, 0.0F);
                        float value = path.getTargetValue();
                        Runner.runTime = Runner.runTime + value / camera.getRate() + 1.5F;
                    }
                }

        }
    }

    // Pulls the point back inside the boundary segment when the path from the target crosses it.
    FloatPoint findFreePoint(FloatPoint animation) {
        // hitPoint takes the argument's value first, so callers may pass hitPoint itself.
        hitPoint.copy(animation);
        Line line = new Line();
        line.set(targetPoint, hitPoint);
        // The line from targetPoint is tried unshifted, then shifted diagonally by ±1 to ±4 units;
        // for i 0 both passes test the same line.
        for(int i = 0; i < 5; i++) {
            for(int j = -1; j <= 1; j += 2) {
                line.set(new FloatPoint(targetPoint.x - i * j, targetPoint.y - i * j), new FloatPoint(hitPoint.x - i * j, hitPoint.y - i * j));
                if(!Line.intersects(lineSegment, line) || Line.intersection(lineSegment, line) == null)
                    continue;
                // At a crossing the point moves to the crossing, then back toward targetPoint by
                // Fielder.height (x minus cos, y plus sin), the reverse of moveBall's forward
                // step.
                hitPoint = Line.intersection(lineSegment, line);
                float f = Camera.angle(targetPoint, hitPoint);
                hitPoint.y += MathUtil.sin(f) * Fielder.height;
                hitPoint.x -= MathUtil.cos(f) * Fielder.height;
                pathBlocked = true;
                return hitPoint;
            }

        }

        // Without a crossing the argument's value is returned and pathBlocked keeps its value.
        return hitPoint;
    }

    /**
     * Keeps each active fielder in the standing pose after the ball crosses the boundary, unless
     * someone holds it.
     */
    public void updateAim() {
        for(int i = 0; i < balls.length; i++)
            if(balls[i].active && !Fielder.ballHeld)
                balls[i].setStanding(true);

    }

    /**
     * Moves one fielder toward its target. It waits so that, running at Fielder.speed, it arrives
     * when Fielder.delay runs out, then steps along its heading, marks arrival when its body
     * covers the target, and checks whether it has reached the ball.
     */
    void moveBall(Fielder options, float f) {
        options.waitTime += f;
        float wait = Math.abs(options.distance / Fielder.speed);
        // The start is held back while the time left on Fielder.delay exceeds the run time; e.g.
        // delay 3, distance 60, speed 30 give a 2 second run, so the fielder starts once waitTime
        // reaches 1. A delay of 0 starts it at once.
        if(Fielder.delay - options.waitTime > wait && !options.started)
            return;
        if(!options.started) {
            options.playRun();
            options.started = true;
        }
        if(!options.arrived) {
            options.elapsed += f;
            // Position is recomputed from start each frame rather than accumulated, so a new
            // heading needs start reset to the current position, as the re-chase branches below
            // do.
            float travelled = options.elapsed * Fielder.speed;
            options.position.x = options.start.x + travelled * MathUtil.cos(options.heading);
            options.position.y = options.start.y - travelled * MathUtil.sin(options.heading);
            options.screenPos.x = (int)options.position.x;
            options.screenPos.y = (int)options.position.y;
            // Arrival uses a body box inset 2 pixels at each side and covering the middle half of
            // the height; e.g. height 20 gives a box from y - 5, 10 high.
            if(overlaps((int)options.target.x, (int)options.target.y, 1, 1, (int)(options.position.x - options.width / 2F + 2F), (int)(options.position.y - Fielder.height / 2F + Fielder.height / 4F), (int)(options.width - 4F), (int)(Fielder.height - Fielder.height / 2F))) {
                options.arrived = true;
                options.setStanding(false);
            }
        }
        if(!Fielder.ballHeld && Fielder.phase != 7) {
            // The ball, as a 2 by 2 box at the camera position, touching the fielder's full box
            // enlarged by a pixel, sends the fielder to phase 2.
            if(overlaps((int)camera.getPosition().x, (int)camera.getPosition().y, 2, 2, (int)(options.position.x - options.width / 2F), (int)(options.position.y - Fielder.height / 2F), (int)options.width + 1, (int)Fielder.height + 1))
                changeBallState(options, 2);
            else
            if(options.state == 8) {
                options.arrived = false;
                hitPoint = findFreePoint(camera.getLandingPoint());
                options.start.copy(options.position);
                options.heading = Camera.angle(options.start, hitPoint);
                changeBallState(options, 1);
                options.playRun();
            }
        }
        // A fielder who arrived while the camera is still locked, and whose target was not pulled
        // in by the boundary, chases the new landing point.
        if(!Fielder.ballHeld && options.arrived && camera.isLocked() && !pathBlocked) {
            options.arrived = false;
            hitPoint = findFreePoint(camera.getLandingPoint());
            options.start.copy(options.position);
            options.heading = Camera.angle(options.start, hitPoint);
            changeBallState(options, 1);
            options.playRun();
        }
    }

    /**
     * Tests two axis-aligned boxes with inclusive edges, so boxes that only touch count; e.g. (0,
     * 0, 2, 2) and (2, 0, 1, 1) overlap because 0 + 2 >= 2.
     */
    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if(x2 + w2 >= x1 && y2 + h2 >= y1 && x1 + w1 >= x2 && y1 + h1 >= y2)
            return true;
        else
            return false;
    }

    /**
     * In camera phase 0 a fielder not yet set to catch gets willCatch when the roll modulo 6 is
     * below 4; willCatch then picks the dive, otherwise the stop.
     */
    public void pickBallPath(Fielder options) {
        if(camera.getPhase() == 0 && !options.willCatch && (byte)Game.random(79) % 6 < 4)
            options.willCatch = true;
        if(!options.willCatch)
            options.playStop();
        else
            options.playDive();
    }

    /**
     * Unless a catch was taken, starts the throw from the fielder's screen position to targetPoint
     * on the shared camera, with arguments 40 and 0, and locks it for tracking.
     */
    public void aimAtBall(Fielder options) {
        if(!Fielder.caughtOut) {
            FloatPoint animation = new FloatPoint();
            animation.set(options.screenPos.x, options.screenPos.y);
            camera.setEnabled(false);
            camera.setLocked(true);
            camera.setTracking(true);
            camera.throwTo(animation, targetPoint, 40F, 0.0F);
        }
    }

    /**
     * Draws each of the 11 fielders.
     */
    public void resetShot() {
        for(int i = 0; i < 11; i++) {
            Point point = new Point();
            point.copy(balls[i].getPoint());
            balls[i].draw();
        }

    }

    /**
     * Draws both runners.
     */
    public void updateRunners() {
        for(int i = 0; i < 2; i++)
            runners[i].draw();

    }

    /**
     * Draws pieces of scoreBarImage: the piece at source x 5 at (256, 119), and the piece at
     * source x 0 at (188, 98), or (188, 148) on side 1. Flag 8 adds a 2 by 6 piece beside the
     * latter, shifted by -1 or 5 with the side as the eighth argument; without it, flag 4 adds
     * that piece at (256, 116).
     */
    public void drawBase() {
        Game.graphics.drawImage(scoreBarImage, 256 - cameraOffset.x, 119 - cameraOffset.y, 5, 0, 5, scoreBarImage.getHeight(), 0, 1);
        int j = 98;
        int k = -1;
        int l = 0;
        if(batSwing.getSide() == 1) {
            j = 148;
            k = 5;
            l = 1;
        }
        Game.graphics.drawImage(scoreBarImage, 188 - cameraOffset.x, j - cameraOffset.y, 0, 0, 5, scoreBarImage.getHeight(), 0, 1);
        if(scoreboard.hasFlag(8)) {
            Game.graphics.drawImage(scoreBarImage, 188 + k - cameraOffset.x, j - 2 - cameraOffset.y, 10, 0, 2, 6, l, 1);
            return;
        }
        if(scoreboard.hasFlag(4))
            Game.graphics.drawImage(scoreBarImage, 256 - cameraOffset.x, 116 - cameraOffset.y, 10, 0, 2, 6, 0, 1);
    }

    /**
     * Places both runner sprites centred on their positions, shifted by cameraOffset, and advances
     * them.
     */
    public void drawRunners(float f, long l) {
        for(int i = 0; i < 2; i++) {
            int x = (int)(runners[i].position.x - runners[i].width / 2.0F - cameraOffset.x);
            int y = (int)(runners[i].position.y - runners[i].height / 2.0F - cameraOffset.y);
            runners[i].pitcherBoard.place(runners[i].animation, x, y);
            runners[i].update(f, l);
        }

    }

    /**
     * Moves the two runners between crease x values 242 and 187, counts runs and checks run outs
     * once the ball is back; states 0 and 1 differ in when a runner turns. Ends by drawing the
     * runners.
     */
    public void updateFielders(float f, long l) {
        // runLimit is the time one run needs: the 55 unit crease gap over twice Runner.speed times
        // fixedCos(0), the same rate as the travelled formula below.
        float runLimit = MathUtil.abs(runnerBounds[0][0] - runnerBounds[1][0]) / (Runner.speed * 2 * MathUtil.fixedCos(0));
        switch(state) {
        case 0:
            // In state 0 a runner stops at each crease; reaching x 242 adds a run unless
            // Runner.runs already stands at 4 or 6.
            for(int i = 0; i < runners.length; i++)
                if(runners[i].state != 0) {
                    runners[i].elapsed = runners[i].elapsed + f;
                    float travelled = runners[i].elapsed * 2.0F * Runner.speed;
                    // Animation 3 runs toward x 242 and animation 2 toward x 187, each recomputed
                    // from start.
                    if(runners[i].animation == 3) {
                        if(runners[i].position.x < runnerBounds[0][0]) {
                            runners[i].position.x = runners[i].start.x + travelled * MathUtil.fixedCos(0);
                            runners[i].position.y = runners[i].start.y - travelled * MathUtil.fixedSin(0);
                        } else {
                            runners[i].placeAt(runnerBounds[0][0], runners[i].start.y, 0, 0);
                            runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                            runners[i].elapsed = 0.0F;
                            if(Runner.runs != 6 && Runner.runs != 4)
                                Runner.runs++;
                        }
                    } else
                    if(runners[i].animation == 2)
                        if(runners[i].position.x > runnerBounds[1][0]) {
                            runners[i].position.x = runners[i].start.x + travelled * MathUtil.fixedCos(180);
                            runners[i].position.y = runners[i].start.y - travelled * MathUtil.fixedSin(180);
                        } else {
                            runners[i].placeAt(runnerBounds[1][0], runners[i].start.y, 0, 1);
                            runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                            runners[i].elapsed = 0.0F;
                        }
                }

            // Once the ball is back and the camera still locked, runner 0 still running and not at
            // least 2 units past the crease it heads for (x above 185 or below 240) is run out
            // with flag 8; then the tally is added to the score.
            if(Fielder.ballReturned && camera.isLocked()) {
                camera.setTracking(false);
                if(!scoreboard.isOver()) {
                    if(runners[0].animation == 2 && runners[0].position.x - (runnerBounds[1][0] - 2) > 0.0F) {
                        Runner.runOut = true;
                        scoreboard.addFlag(8);
                    }
                    if(runners[0].animation == 3 && runners[0].position.x - (runnerBounds[0][0] - 2) < 0.0F) {
                        Runner.runOut = true;
                        scoreboard.addFlag(8);
                    }
                    scoreboard.addRuns(Runner.runs);
                }
            }
            break;

        // In state 1, reaching a crease adds the leg's time to runElapsed. If at least runLimit of
        // Runner.runTime remains and no catch was taken, the runner turns for another run unless a
        // boundary flag or run out stops it; otherwise it stops there.
        case 1:
            for(int i = 0; i < runners.length; i++) {
                if(runners[i].state != 0) {
                    runners[i].elapsed = runners[i].elapsed + f;
                    float travelled = runners[i].elapsed * 2.0F * Runner.speed;
                    if(runners[i].animation == 3) {
                        if(runners[i].position.x < runnerBounds[0][0]) {
                            runners[i].position.x = runners[i].start.x + travelled * MathUtil.fixedCos(0);
                            runners[i].position.y = runners[i].start.y - travelled * MathUtil.fixedSin(0);
                        } else {
                            runners[i].runElapsed += runners[i].elapsed;
                            if(Runner.runTime - runners[i].runElapsed >= runLimit && !Fielder.caughtOut) {
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                                // 0x200 and 0x100 are the flags scored as 6 and 4 in updatePlay;
                                // with either set, or a run out, the runner stops at the crease.
                                if((scoreboard.flags & 0x200) != 512 && (scoreboard.flags & 0x100) != 256 && !Runner.runOut) {
                                    runners[i].placeAt(runnerBounds[0][0], runners[i].start.y, 1, 2);
                                    // Runs are counted only on arrivals at the x 242 end.
                                    Runner.runs++;
                                } else {
                                    runners[i].placeAt(runnerBounds[0][0], runners[i].start.y, 0, 0);
                                }
                            } else {
                                runners[i].placeAt(runnerBounds[0][0], runners[i].start.y, 0, 0);
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                                Runner.runs++;
                            }
                        }
                    } else
                    if(runners[i].animation == 2)
                        if(runners[i].position.x > runnerBounds[1][0]) {
                            runners[i].position.x = runners[i].start.x + travelled * MathUtil.fixedCos(180);
                            runners[i].position.y = runners[i].start.y - travelled * MathUtil.fixedSin(180);
                        } else {
                            runners[i].runElapsed += runners[i].elapsed;
                            if(Runner.runTime - runners[i].runElapsed >= runLimit && !Fielder.caughtOut) {
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                                if((scoreboard.flags & 0x200) != 512 && (scoreboard.flags & 0x100) != 256 && !Runner.runOut)
                                    runners[i].placeAt(runnerBounds[1][0], runners[i].start.y, 1, 3);
                                else
                                    runners[i].placeAt(runnerBounds[1][0], runners[i].start.y, 0, 1);
                            } else {
                                runners[i].placeAt(runnerBounds[1][0], runners[i].start.y, 0, 1);
                                runners[i].setAnimation(runners[i].state, runners[i].animation, (int)MathUtil.round(runners[i].position.x), (int)MathUtil.round(runners[i].position.y));
                                runners[i].elapsed = 0.0F;
                            }
                        }
                } else
                if(Fielder.catchDropped && !Runner.runOut && !Fielder.caughtOut && !scoreboard.isOver() && Runner.runs != 6 && Runner.runs != 4) {
                    if(runners[i].animation == 0)
                        runners[i].startRun(1, 2);
                    else
                    if(runners[i].animation == 1)
                        runners[i].startRun(1, 3);
                }
                // Same run-out rule as in state 0, applied while the match is live.
                if(!scoreboard.isOver()) {
                    if(Fielder.ballReturned && camera.isLocked()) {
                        camera.setTracking(false);
                        if(runners[0].animation == 2 && runners[0].position.x - (runnerBounds[1][0] - 2) > 0.0F) {
                            Runner.runOut = true;
                            scoreboard.addFlag(8);
                        }
                        if(runners[0].animation == 3 && runners[0].position.x - (runnerBounds[0][0] - 2) < 0.0F) {
                            Runner.runOut = true;
                            scoreboard.addFlag(8);
                        }
                        scoreboard.addRuns(Runner.runs);
                    }
                }
            }

            break;

        default:
            break;
        }
        drawRunners(f, l);
    }

    /**
     * Turns the runners when runner 1 is near the crease runner 0 heads for, within 40 of x 187 or
     * within 50 of x 242; both reverse and, without a boundary flag, one run is taken back. The
     * else belongs to the second test only, so without a boundary flag idle runners are started
     * even after the first test turned them.
     */
    void updateRunnerHits() {
        if(!Runner.runOut && !Fielder.caughtOut && !scoreboard.isOver()) {
            if(runners[0].animation == 2 && MathUtil.abs(runners[1].position.x - runnerBounds[1][0]) < 40F) {
                runners[0].placeAt(runners[0].position.x, runners[0].position.y, 1, 3);
                runners[0].setAnimation(runners[0].state, runners[0].animation, (int)MathUtil.round(runners[0].position.x), (int)MathUtil.round(runners[0].position.y));
                runners[1].placeAt(runners[1].position.x, runners[1].position.y, 1, 2);
                runners[1].setAnimation(runners[1].state, runners[1].animation, (int)MathUtil.round(runners[1].position.x), (int)MathUtil.round(runners[1].position.y));
                if(!scoreboard.hasFlag(512) && !scoreboard.hasFlag(256))
                    Runner.runs--;
            }
            if(runners[0].animation == 3 && MathUtil.abs(runners[1].position.x - runnerBounds[0][0]) < 50F) {
                runners[0].placeAt(runners[0].position.x, runners[0].position.y, 1, 2);
                runners[0].setAnimation(runners[0].state, runners[0].animation, (int)MathUtil.round(runners[0].position.x), (int)MathUtil.round(runners[0].position.y));
                runners[1].placeAt(runners[1].position.x, runners[1].position.y, 1, 3);
                runners[1].setAnimation(runners[1].state, runners[1].animation, (int)MathUtil.round(runners[1].position.x), (int)MathUtil.round(runners[1].position.y));
                if(!scoreboard.hasFlag(512) && !scoreboard.hasFlag(256))
                    Runner.runs--;
            } else
            if(!scoreboard.hasFlag(512) && !scoreboard.hasFlag(256)) {
                for(byte b = 0; b < 2; b++)
                    if(runners[b].animation == 0)
                        runners[b].startRun(1, 2);
                    else
                    if(runners[b].animation == 1)
                        runners[b].startRun(1, 3);

            }
        }
    }

    /**
     * Converts an x into a lane 1 to 5, lane 3 being the step centred on origin.x: a cursor moves
     * one step width at a time toward the point until within half a step. E.g. step 10 and a point
     * 23 right: 23 > 5 gives lane 4, 13 > 5 lane 5, 3 <= 5 stops at 5; a point 60 left reaches -3
     * and is clamped to 1.
     */
    public int laneForPoint(FloatPoint animation) {
        int lane = 3;
        boolean done = false;
        Point point = new Point();
        Point music = new Point();
        Rect stepRect = batSwing.pitcherBoard.hitRect(10, 0, batSwing.pitcherBoard.getFrameIndex(10));
        point.x = (int)animation.x;
        point.y = (int)animation.y;
        music.copy(origin);
        while(!done) {
            if(MathUtil.abs(point.x - music.x) > (stepRect.x >> 1)) {
                if(point.x < music.x) {
                    lane--;
                    music.x -= stepRect.x;
                    continue;
                }
                lane++;
                music.x += stepRect.x;
                continue;
            }
            done = true;
        }
        if(lane > 5)
            lane = 5;
        else
        if(lane <= 0)
            lane = 1;
        return lane;
    }

    /**
     * Lane of the batsman's current position on the same 1 to 5 scale as laneForPoint, but
     * counting whole steps by integer division. E.g. step 10 and a point 25 right of origin give 2
     * steps and lane 5; 9 either side gives lane 3.
     */
    public int estimateFielderIndex() {
        Point point = new Point();
        int step = batSwing.pitcherBoard.hitRect(10, 0, batSwing.pitcherBoard.getFrameIndex(10)).x;
        point.copy(batSwing.getPoint());
        Rect rect = batSwing.pitcherBoard.hitRect(batSwing.getAnimation(), 0, batSwing.getFrame());
        // The current frame's hit rectangle offset is removed from the position, in x only on side
        // 0.
        if(batSwing.getSide() == 0)
            point.x -= rect.x;
        point.y -= rect.y;
        int steps = (int)MathUtil.abs(point.x - origin.x) / step;
        int lane;
        if(steps <= 0)
            lane = 3;
        else
        if(point.x <= origin.x)
            lane = 3 - steps;
        else
            lane = 3 + steps;
        if(lane > 5)
            lane = 5;
        else
        if(lane <= 0)
            lane = 1;
        return lane;
    }

    /**
     * True when camera.pivot lies outside rect; points on the edges count as inside.
     */
    public boolean isOutsideRect(Rect rect) {
        boolean outside = false;
        if(!(camera.pivot.x < rect.x) && !(camera.pivot.x > rect.x + rect.width)) {
            if(camera.pivot.y < rect.y || camera.pivot.y > rect.y + rect.height)
                outside = true;
        } else {
            outside = true;
        }
        return outside;
    }

    /**
     * Detects the ball crossing the boundary: the line from targetPoint to camera.pivot, unshifted
     * and shifted by ±1, is tested against lineSegment while nobody holds the ball. A crossing in
     * camera phase 0 sets flag 512; later phases set 256 unless 512 is already set, so updatePlay
     * scores exactly one of 6 or 4.
     */
    public boolean isBallNearPlayer() {
        Line line = new Line();
        FloatPoint animation = new FloatPoint();
        animation.set(camera.pivot.x, camera.pivot.y);
        line.set(targetPoint, animation);
        for(int i = 0; i < 2; i++) {
            for(int j = -1; j <= 1; j += 2) {
                line.set(new FloatPoint(targetPoint.x - i * j, targetPoint.y - i * j), new FloatPoint(animation.x - i * j, animation.y - i * j));
                if(Line.intersects(lineSegment, line) && Line.intersection(lineSegment, line) != null && !Fielder.ballHeld) {
                    if(camera.getPhase() == 0)
                        scoreboard.addFlag(512);
                    else
                    if((scoreboard.flags & 0x200) != 512)
                        scoreboard.addFlag(256);
                    return true;
                }
            }

        }

        // A chase point pulled in by findFreePoint also counts as a boundary while the camera is
        // locked.
        if(pathBlocked && camera.isLocked() && !Fielder.ballHeld) {
            if(camera.getPhase() == 0)
                scoreboard.addFlag(512);
            else
            if((scoreboard.flags & 0x200) != 512)
                scoreboard.addFlag(256);
            return true;
        }
        return false;
    }

    // Finds the boundary segment crossed by the line from the target to the ball's end point.
    public void buildPaths() {
        Line line = new Line();
        Line line1 = new Line();
        Line line2 = new Line();
        Line line3 = new Line();
        // Edges of the inner rectangle: left x 98, right x 325, top y 86, bottom y 216.
        line.set(98F, 86F, 98F, 216F);
        line1.set(325F, 86F, 325F, 216F);
        line2.set(98F, 86F, 325F, 86F);
        line3.set(98F, 216F, 325F, 216F);
        boundaryLine.set(targetPoint, camera.getEndPoint());
        // Each polyline starts and ends on two corners of that rectangle and bows outward, left,
        // right, above and below, so together they close the boundary around it.
        outfieldLeft = new FloatPoint[7];
        for(int i = 0; i < outfieldLeft.length; i++)
            outfieldLeft[i] = new FloatPoint();

        outfieldLeft[0].set(98F, 216F);
        outfieldLeft[1].set(51F, 198F);
        outfieldLeft[2].set(29F, 183F);
        outfieldLeft[3].set(11F, 161F);
        outfieldLeft[4].set(13F, 135F);
        outfieldLeft[5].set(35F, 112F);
        outfieldLeft[6].set(98F, 86F);
        outfieldRight = new FloatPoint[7];
        for(int i = 0; i < outfieldRight.length; i++)
            outfieldRight[i] = new FloatPoint();

        outfieldRight[0].set(325F, 86F);
        outfieldRight[1].set(368F, 101F);
        outfieldRight[2].set(401F, 124F);
        outfieldRight[3].set(412F, 138F);
        outfieldRight[4].set(414F, 167F);
        outfieldRight[5].set(387F, 193F);
        outfieldRight[6].set(325F, 216F);
        infieldLeft = new FloatPoint[5];
        for(int i = 0; i < infieldLeft.length; i++)
            infieldLeft[i] = new FloatPoint();

        infieldLeft[0].set(98F, 86F);
        infieldLeft[1].set(164F, 74F);
        infieldLeft[2].set(231F, 72F);
        infieldLeft[3].set(286F, 77F);
        infieldLeft[4].set(325F, 86F);
        infieldRight = new FloatPoint[4];
        for(int i = 0; i < infieldRight.length; i++)
            infieldRight[i] = new FloatPoint();

        infieldRight[0].set(98F, 216F);
        infieldRight[1].set(161F, 226F);
        infieldRight[2].set(249F, 226F);
        infieldRight[3].set(325F, 216F);
        // The first pass uses the line as built and the second shifts it by -1 in x and y. The
        // first rectangle edge the line crosses picks its polyline; if none of that polyline's
        // pieces is crossed, the pass continues without trying the other edges.
        for(int i = 0; i < 2; i++) {
            if(i == 1)
                boundaryLine.set(new FloatPoint(boundaryLine.start.x - 1.0F, boundaryLine.start.y - 1.0F), new FloatPoint(boundaryLine.end.x - 1.0F, boundaryLine.end.y - 1.0F));
            if(Line.intersects(boundaryLine, line)) {
                for(int j = 0; j < outfieldLeft.length - 1; j++) {
                    pathType = 1;
                    lineSegment.set(outfieldLeft[j], outfieldLeft[j + 1]);
                    if(Line.intersects(boundaryLine, lineSegment))
                        return;
                }

                continue;
            }
            if(Line.intersects(boundaryLine, line1)) {
                for(int j = 0; j < outfieldRight.length - 1; j++) {
                    pathType = 2;
                    lineSegment.set(outfieldRight[j], outfieldRight[j + 1]);
                    if(Line.intersects(boundaryLine, lineSegment))
                        return;
                }

                continue;
            }
            if(Line.intersects(boundaryLine, line2)) {
                for(int j = 0; j < infieldLeft.length - 1; j++) {
                    pathType = 3;
                    lineSegment.set(infieldLeft[j], infieldLeft[j + 1]);
                    if(Line.intersects(boundaryLine, lineSegment))
                        return;
                }

                continue;
            }
            if(Line.intersects(boundaryLine, line3)) {
                for(int j = 0; j < infieldRight.length - 1; j++) {
                    pathType = 4;
                    lineSegment.set(infieldRight[j], infieldRight[j + 1]);
                    if(Line.intersects(boundaryLine, lineSegment))
                        return;
                }

            }
        }

        // With no match the segment is set far outside the field, so chase and ball lines inside
        // it do not meet it.
        lineSegment.set(new FloatPoint(-99F, -99F), new FloatPoint(-100F, -99F));
    }

    /**
     * Sets up the walk back: formation 1 positions become each fielder's target, then formation 8
     * places them and each fielder is set moving toward its formation 1 spot, which phase 7 of
     * updateByMode carries out.
     */
    public void resetBalls() {
        fielding.loadFormation(1);
        placeBalls();
        for(int i = 0; i < 11; i++)
            balls[i].target.copy(balls[i].start);

        fielding.loadFormation(8);
        placeBalls();
        for(int i = 0; i < 11; i++) {
            balls[i].heading = Camera.angle(balls[i].position, balls[i].target);
            balls[i].moving = true;
        }

    }

    /**
     * True once f is no more than 0.05 before currentHit.time, and at any later time; e.g. with
     * time 1.20 it is true from 1.15 on.
     */
    boolean isInRange(float f) {
        if(currentHit.time - f <= 0.05F)
            return true;
        else
            return false;
    }

    boolean wasBallHit() {
        return wasHit;
    }

    public boolean isOut() {
        return outFlag;
    }

    /**
     * Fills per-frame edge (first) and body (second) rectangles for the 12 batsman animations.
     * Frames are visited from last to first and both rectangles are reset once per animation, so a
     * case that sets only the edge, such as frames 6 to 10 of animation 3, passes on the body
     * rectangle from the previous, higher frame.
     */
    public void buildHitboxes() {
        Rect rect = new Rect();
        Rect rect1 = new Rect();
        for(int i = 0; i < 12; i++) {
            rect.reset();
            rect1.reset();
            // Frame counts come from the loaded batsman board; frames with no case take the
            // default pair.
            hitboxes[i].setFrameCount(batSwing.pitcherBoard.getFrameCount(i));
            switch(i) {
            case 1:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 2:
                        rect.set(16, 5, 0, 0);
                        rect1.set(13, 18, 0, 0);
                        break;

                    case 5:
                        rect.set(12, -2, 0, 0);
                        rect1.set(10, 12, 0, 0);
                        break;

                    case 6:
                    case 7:
                        rect.set(8, -4, 1, 1);
                        rect1.set(7, 11, 0, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 2:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 2:
                        rect.set(1, -4, 1, 0);
                        rect1.set(-2, 7, 0, 0);
                        break;

                    case 3:
                        rect.set(8, -7, 0, 0);
                        rect1.set(5, 7, 0, 0);
                        break;

                    case 4:
                        rect.set(30, -6, 0, 0);
                        rect1.set(30, 11, 0, 0);
                        break;

                    case 5:
                        rect.set(19, -2, 1, 0);
                        rect1.set(16, 13, 0, 0);
                        break;

                    case 6:
                    case 7:
                        rect.set(3, 13, 1, 0);
                        rect1.set(1, 29, 1, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 3:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                        rect.set(11, 6, 0, 1);
                        rect1.set(10, 17, 0, 1);
                        break;

                    case 2:
                    case 3:
                        rect.set(1, 13, 0, 0);
                        rect1.set(0, 25, 0, 0);
                        break;

                    case 4:
                        rect.set(12, -11, 1, 0);
                        rect1.set(13, 4, 0, 0);
                        break;

                    case 5:
                        rect.set(-3, -4, 2, 1);
                        rect1.set(-1, 8, 0, 0);
                        break;

                    case 6:
                        rect.set(1, 9, 4, 0);
                        break;

                    case 7:
                        rect.set(17, 17, 1, 0);
                        break;

                    case 8:
                    case 9:
                    case 10:
                        rect.set(21, -4, 1, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 4:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                        rect.set(-5, 6, 1, 0);
                        rect1.set(-5, 17, 0, 0);
                        break;

                    case 2:
                        rect.set(-13, 1, 2, 2);
                        rect1.set(-9, 16, 0, 0);
                        break;

                    case 3:
                        rect.set(-14, 4, 1, 0);
                        rect1.set(-17, 19, 5, 0);
                        break;

                    case 4:
                        rect.set(-5, 13, 1, 0);
                        rect1.set(-11, 26, 3, 1);
                        break;

                    case 5:
                    case 6:
                        rect.set(-5, -1, 2, 0);
                        rect1.set(-13, 13, 0, 0);
                        break;

                    case 7:
                        rect.set(-6, -4, 0, 2);
                        rect1.set(-12, 6, 0, 0);
                        break;

                    case 8:
                        rect.set(25, -5, 0, 0);
                        rect1.set(19, 6, 0, 0);
                        break;

                    case 9:
                        rect.set(27, -6, 0, 1);
                        rect1.set(22, 6, 0, 0);
                        break;

                    case 10:
                        rect.set(27, -6, 0, 1);
                        rect1.set(22, 6, 0, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 5:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                    case 2:
                        rect.set(16, 5, 0, 0);
                        rect1.set(10, 18, 0, 0);
                        break;

                    case 3:
                        rect.set(29, 4, 0, 0);
                        rect1.set(25, 15, 6, 2);
                        break;

                    case 4:
                        rect.set(8, 3, 0, 0);
                        rect1.set(4, 15, 3, 0);
                        break;

                    case 5:
                    case 6:
                    case 7:
                        rect.set(4, 0, 1, 0);
                        rect1.set(3, 9, 1, 1);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 6:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 2:
                        rect.set(16, 8, 1, 0);
                        rect1.set(14, 23, 1, 1);
                        break;

                    case 3:
                        rect.set(10, 2, 1, 0);
                        rect1.set(11, 15, 0, 0);
                        break;

                    case 4:
                    case 5:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 7:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 2:
                    case 3:
                    case 4:
                        rect.set(8, -3, 0, 0);
                        rect1.set(8, 10, 3, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 8:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                        rect.set(17, -9, 3, 0);
                        rect1.set(13, 3, 0, 0);
                        break;

                    case 2:
                        rect.set(27, 15, 1, 0);
                        rect1.set(26, 30, 0, 0);
                        break;

                    case 3:
                        rect.set(25, 1, 0, 0);
                        rect1.set(26, 17, 0, 0);
                        break;

                    case 4:
                    case 5:
                        rect.set(-2, 0, 0, 0);
                        rect1.set(2, 16, 1, 0);
                        break;

                    case 6:
                        rect.set(16, -1, 1, 0);
                        break;

                    case 7:
                    case 8:
                        rect.set(-1, 0, 14, 14);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            case 9:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                        rect.set(9, 15, 0, 1);
                        rect1.set(7, 26, 0, 0);
                        break;

                    case 2:
                        rect.set(20, -12, 0, 1);
                        rect1.set(22, 2, 0, 1);
                        break;

                    case 3:
                        rect.set(4, 14, 1, 0);
                        rect1.set(6, 24, 1, 0);
                        break;

                    case 4:
                        rect.set(3, 4, 1, 0);
                        rect1.set(5, 14, 1, 0);
                        break;

                    default:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;

            // Animations 0, 10 and 11 alternate: frames 1, 3, 9 and 11 take one pair and the
            // remaining frames the other.
            default:
                for(int k = hitboxes[i].frameCount - 1; k >= 0; k--) {
                    switch(k) {
                    case 1:
                    case 3:
                    case 9:
                    case 11:
                        rect.set(15, 8, 0, 0);
                        rect1.set(13, 19, 0, 0);
                        break;

                    default:
                        rect.set(10, 7, 0, 0);
                        rect1.set(8, 19, 0, 0);
                        break;
                    }
                    hitboxes[i].setBoxes(k, rect, rect1);
                }

                break;
            }
        }

    }

    /**
     * Defines the contact windows of shots 1 to 9. Each window has a contact offset from the
     * batsman origin, a lead time in seconds (scaled by 1000 where compared with millisecond
     * differences), the frame where contact counts and a four-corner zone; hitFrame is the frame
     * the swing aims for and defaultZone the window used for predictions.
     */
    public void buildBatters() {
        FloatPoint animation = new FloatPoint();
        FloatPoint animation1 = new FloatPoint();
        FloatPoint animation2 = new FloatPoint();
        FloatPoint animation3 = new FloatPoint();
        for(int i = 0; i < 12; i++) {
            switch(i) {
            default:
                // Ids 0, 10 and 11 are only reset.
                batters[i].reset();
                break;

            // Shot 1: two windows at frames 4 and 5 with leads 0.35 and 0.45; window 0 serves
            // predictions.
            case 1:
                batters[i].shotCount = 2;
                batters[i].hitFrame = 4;
                batters[i].defaultZone = 0;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(4F, 39F);
                        batters[i].timings[j] = 0.35F;
                        batters[i].frames[j] = 4;
                        animation.set(2.0F, 26F);
                        animation1.set(7F, 26F);
                        animation2.set(5F, 37F);
                        animation3.set(1.0F, 37F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(12F, 39F);
                        batters[i].timings[j] = 0.45F;
                        batters[i].frames[j] = 5;
                        animation.set(9F, 19F);
                        animation1.set(11F, 15F);
                        animation2.set(15F, 20F);
                        animation3.set(13F, 24F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shot 2: three windows at frames 2 to 4, all contacts left of origin; updateLimits
            // reads its hitFrame 3 for the ball height limit.
            case 2:
                batters[i].shotCount = 3;
                batters[i].hitFrame = 3;
                batters[i].defaultZone = 1;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(-12F, 36F);
                        batters[i].timings[j] = 0.2F;
                        batters[i].frames[j] = 2;
                        animation.set(-20F, 7F);
                        animation1.set(-5F, 7F);
                        animation2.set(-5F, 12F);
                        animation3.set(-20F, 12F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(-15F, 36F);
                        batters[i].timings[j] = 0.3F;
                        batters[i].frames[j] = 3;
                        animation.set(-20F, 3F);
                        animation1.set(-8F, 3F);
                        animation2.set(-8F, 9F);
                        animation3.set(-20F, 10F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 2:
                        batters[i].contactPoints[j].set(-11F, 36F);
                        batters[i].timings[j] = 0.4F;
                        batters[i].frames[j] = 4;
                        animation.set(-16F, 3F);
                        animation1.set(-6F, 4F);
                        animation2.set(-8F, 10F);
                        animation3.set(-16F, 9F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            case 3:
                batters[i].shotCount = 3;
                batters[i].hitFrame = 4;
                batters[i].defaultZone = 1;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(-4F, 35F);
                        batters[i].timings[j] = 0.3F;
                        batters[i].frames[j] = 3;
                        animation.set(-8F, 7F);
                        animation1.set(1.0F, 15F);
                        animation2.set(-2F, 20F);
                        animation3.set(-11F, 11F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(-2F, 36F);
                        batters[i].timings[j] = 0.4F;
                        batters[i].frames[j] = 4;
                        animation.set(-1F, 20F);
                        animation1.set(4F, 23F);
                        animation2.set(-6F, 35F);
                        animation3.set(-10F, 32F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 2:
                        batters[i].contactPoints[j].set(4F, 37F);
                        batters[i].timings[j] = 0.5F;
                        batters[i].frames[j] = 5;
                        animation.set(7F, 14F);
                        animation1.set(7F, 24F);
                        animation2.set(1.0F, 23F);
                        animation3.set(1.0F, 14F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shot 4 has four windows, frames 6 to 9, and aims for frame 7.
            case 4:
                batters[i].shotCount = 4;
                batters[i].hitFrame = 7;
                batters[i].defaultZone = 1;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(13F, 38F);
                        batters[i].timings[j] = 0.37F;
                        batters[i].frames[j] = 6;
                        animation.set(8F, 14F);
                        animation1.set(17F, 13F);
                        animation2.set(17F, 17F);
                        animation3.set(9F, 18F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(2.0F, 38F);
                        batters[i].timings[j] = 0.44F;
                        batters[i].frames[j] = 7;
                        animation.set(4F, 24F);
                        animation1.set(4F, 33F);
                        animation2.set(-1F, 33F);
                        animation3.set(-1F, 24F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 2:
                        batters[i].contactPoints[j].set(-12F, 39F);
                        batters[i].timings[j] = 0.51F;
                        batters[i].frames[j] = 8;
                        animation.set(-5F, 24F);
                        animation1.set(-20F, 30F);
                        animation2.set(-21F, 24F);
                        animation3.set(-9F, 19F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 3:
                        batters[i].contactPoints[j].set(-12F, 39F);
                        batters[i].timings[j] = 0.58F;
                        batters[i].frames[j] = 9;
                        animation.set(-8F, 22F);
                        animation1.set(-21F, 22F);
                        animation2.set(-21F, 16F);
                        animation3.set(-8F, 16F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shot 5 also has four windows, frames 2 to 5, with contacts moving from left of
            // origin to the right.
            case 5:
                batters[i].shotCount = 4;
                batters[i].hitFrame = 3;
                batters[i].defaultZone = 1;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(-13F, 36F);
                        batters[i].timings[j] = 0.2F;
                        batters[i].frames[j] = 2;
                        animation.set(-7F, 26F);
                        animation1.set(-20F, 23F);
                        animation2.set(-20F, 18F);
                        animation3.set(-7F, 20F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(-6F, 39F);
                        batters[i].timings[j] = 0.3F;
                        batters[i].frames[j] = 3;
                        animation.set(-1F, 27F);
                        animation1.set(-7F, 33F);
                        animation2.set(-11F, 30F);
                        animation3.set(-5F, 24F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 2:
                        batters[i].contactPoints[j].set(11F, 36F);
                        batters[i].timings[j] = 0.4F;
                        batters[i].frames[j] = 4;
                        animation.set(7F, 21F);
                        animation1.set(18F, 27F);
                        animation2.set(16F, 31F);
                        animation3.set(4F, 25F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 3:
                        batters[i].contactPoints[j].set(12F, 36F);
                        batters[i].timings[j] = 0.5F;
                        batters[i].frames[j] = 5;
                        animation.set(-12F, 6F);
                        animation1.set(17F, 15F);
                        animation2.set(17F, 21F);
                        animation3.set(6F, 22F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shots 6 and 7 use the same zone for both windows, changing only the lead and frame.
            case 6:
                batters[i].shotCount = 2;
                batters[i].hitFrame = 3;
                batters[i].defaultZone = 0;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(5F, 37F);
                        batters[i].timings[j] = 0.35F;
                        batters[i].frames[j] = 3;
                        animation.set(8F, 24F);
                        animation1.set(8F, 35F);
                        animation2.set(2.0F, 35F);
                        animation3.set(2.0F, 24F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(5F, 37F);
                        batters[i].timings[j] = 0.5F;
                        batters[i].frames[j] = 4;
                        animation.set(8F, 24F);
                        animation1.set(8F, 35F);
                        animation2.set(2.0F, 35F);
                        animation3.set(2.0F, 24F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            case 7:
                batters[i].shotCount = 2;
                batters[i].hitFrame = 3;
                batters[i].defaultZone = 1;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(6F, 36F);
                        batters[i].timings[j] = 0.25F;
                        batters[i].frames[j] = 2;
                        animation.set(9F, 22F);
                        animation1.set(9F, 34F);
                        animation2.set(3F, 34F);
                        animation3.set(3F, 22F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(6F, 36F);
                        batters[i].timings[j] = 0.35F;
                        batters[i].frames[j] = 3;
                        animation.set(9F, 22F);
                        animation1.set(9F, 34F);
                        animation2.set(3F, 34F);
                        animation3.set(3F, 22F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shot 8 zones are thin bands between y 1 and 6.
            case 8:
                batters[i].shotCount = 2;
                batters[i].hitFrame = 3;
                batters[i].defaultZone = 0;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(2.0F, 35F);
                        batters[i].timings[j] = 0.45F;
                        batters[i].frames[j] = 3;
                        animation.set(-5F, 1.0F);
                        animation1.set(10F, 1.0F);
                        animation2.set(10F, 6F);
                        animation3.set(-5F, 6F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;

                    case 1:
                        batters[i].contactPoints[j].set(20F, 35F);
                        batters[i].timings[j] = 0.55F;
                        batters[i].frames[j] = 4;
                        animation.set(12F, 1.0F);
                        animation1.set(26F, 1.0F);
                        animation2.set(26F, 6F);
                        animation3.set(12F, 6F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;

            // Shot 9 has a single window.
            case 9:
                batters[i].shotCount = 1;
                batters[i].hitFrame = 2;
                batters[i].defaultZone = 0;
                for(int j = batters[i].shotCount - 1; j >= 0; j--) {
                    switch(j) {
                    case 0:
                        batters[i].contactPoints[j].set(-3F, 36F);
                        batters[i].timings[j] = 0.35F;
                        batters[i].frames[j] = 2;
                        animation.set(1.0F, 24F);
                        animation1.set(-7F, 32F);
                        animation2.set(-7F, 25F);
                        animation3.set(-2F, 19F);
                        batters[i].zones[j].set(animation, animation1, animation2, animation3);
                        break;
                    }
                }

                break;
            }
        }

    }

    /**
     * Both release points sit at (38, 102) and release on frame 8 with different hand offsets;
     * reach is the height of bowler frame 7 of the matching animation, so the bowler board must be
     * loaded first.
     */
    void setupReleasePoints() {
        for(int i = 0; i < 2; i++) {
            switch(i) {
            case 1: {
                releasePoints[1].offset.set(38, 102);
                releasePoints[1].handOffset.set(5, -2);
                releasePoints[1].frame = 8;
                Rect rect = bowler.pitcherBoard.getRect(1, releasePoints[1].frame - 1);
                releasePoints[1].reach = rect.height;
                break;
            }

            default: {
                releasePoints[0].offset.set(38, 102);
                releasePoints[0].handOffset.set(9, -17);
                releasePoints[0].frame = 8;
                Rect rect = bowler.pitcherBoard.getRect(0, releasePoints[0].frame - 1);
                releasePoints[0].reach = rect.height;
                break;
            }
            }
        }
    }

    /**
     * Centres strikeZone on ballRect's x and y; e.g. ballRect (100, 50, 6, 4) gives (97, 48, 6,
     * 4).
     */
    public void updateStrikeZone() {
        strikeZone.set(camera.ballRect.x - (camera.ballRect.width >> 1), camera.ballRect.y - (camera.ballRect.height >> 1), camera.ballRect.width, camera.ballRect.height);
    }

    /**
     * maxHeight is the batsman's height at shot 2's hitFrame and batterHeight the stance height.
     */
    public void updateLimits() {
        Rect rect = batSwing.pitcherBoard.getRect(2, batters[2].hitFrame);
        scoreboard.maxHeight = rect.height;
        rect = batSwing.pitcherBoard.getRect(0, 0);
        scoreboard.batterHeight = rect.height;
    }

    /**
     * Builds the horizontal trigger lines: foulLine at ballBox.y plus offset plus the stumps
     * height minus an eighth of it, strikeLine a sixteenth of the stance height above pitchLine,
     * outLine halfway between. Shift binds looser than minus, so outY = foulY + (strikeY - foulY)
     * / 2 rounded down; e.g. foulY 150 and strikeY 110 give 130.
     */
    public void computeLineBounds() {
        Rect stumpsRect = stumps.strikerStumps.getRect(0, 0);
        int foulY = stumps.ballBox.y + pitchScroll.offset.y + stumpsRect.height - (stumpsRect.height >> 3);
        Rect batRect = batSwing.pitcherBoard.getRect(0, 0);
        int strikeY = (int)pitchLine.start.y - (batRect.height >> 4);
        int outY = foulY + (strikeY - foulY >> 1);
        // shotLine covers the stumps box widened by a batsman width on the side the batsman
        // stands.
        if(batSwing.getSide() == 0)
            shotLine.set(stumps.boxRef.x - batRect.width, pitchLine.start.y - (batRect.height >> 4), stumps.boxRef.x + stumps.boxRef.width, pitchLine.start.y - (batRect.height >> 4));
        else
            shotLine.set(stumps.boxRef.x, pitchLine.start.y - (batRect.height >> 4), stumps.boxRef.x + stumps.boxRef.width + batRect.width, pitchLine.start.y - (batRect.height >> 4));
        strikeLine.set(0.0F, strikeY, Game.screenWidth, strikeY);
        foulLine.set(0.0F, foulY, Game.screenWidth, foulY);
        outLine.set(0.0F, outY, Game.screenWidth, outY);
    }

    /**
     * pitchLine spans two step widths either side of origin (step from the hit rectangle of
     * animation 10) at origin.y plus stance height; baseLine lies a quarter stance height lower
     * across the screen. E.g. origin x 100, offset 0, step 6: pitchLine from 88 to 112.
     */
    public void computeSwingBounds() {
        Rect stepRect = batSwing.pitcherBoard.hitRect(10, 0, batSwing.pitcherBoard.getFrameIndex(10));
        pitchLine.start.x = origin.x + pitchScroll.offset.x - (stepRect.x << 1);
        pitchLine.end.x = origin.x + pitchScroll.offset.x + (stepRect.x << 1);
        Rect batRect = batSwing.pitcherBoard.getRect(0, 0);
        pitchLine.start.y = origin.y + pitchScroll.offset.y + batRect.height;
        pitchLine.end.y = pitchLine.start.y;
        baseLine.set(0.0F, pitchLine.start.y + (batRect.height >> 2), Game.screenWidth, pitchLine.start.y + (batRect.height >> 2));
    }

    /**
     * Extends the ball's path backward: ballLine starts at landing minus (end - landing) and ends
     * at the end point. E.g. landing (100, 80) and end (120, 60) give a start of (80, 100).
     */
    void updateTargets() {
        FloatPoint landing = camera.getLandingPoint();
        FloatPoint end = camera.getEndPoint();
        end.subtract(landing);
        landing.subtract(end);
        ballLine.set(landing, camera.getEndPoint());
    }

    /**
     * Finds every shot window whose zone will hold the ball at contact, picks one, rolls the
     * timing quality, sets the trajectory and arms the batsman.
     */
    public void scanHits() {
        clearFlags();
        int found = 0;
        Line line = new Line();
        FloatPoint offset = new FloatPoint();
        new FloatPoint();
        FloatPoint contact = new FloatPoint();
        new HitInfo();
        float[] height = {0.0F};
        Zone curve = new Zone();
        // The batsman is put in stance first so frame rectangles and origin-based geometry refer
        // to the stance; in state 1 it is also snapped to origin.
        if(state != 1) {
            Point point = batSwing.getPoint();
            batSwing.setPosition(1, 0, point);
        } else {
            batSwing.setAnimation(0, 0, origin.x + pitchScroll.origin.x, origin.y + pitchScroll.origin.y);
        }
        computeSwingBounds();
        updateTargets();
        for(int i = 11; i >= 0; i--) {
            for(int j = 0; j < batters[i].shotCount; j++) {
                if(batters[i].frames[j] != -1) {
                    contact.reset();
                    curve.reset();
                    offset.reset();
                    contact.x = origin.x + pitchScroll.offset.x;
                    contact.y = origin.y + pitchScroll.offset.y;
                    contact.add(batters[i].contactPoints[j]);
                    line.set(contact.x - 100F, contact.y, contact.x + 100F, contact.y);
                    FloatPoint crossing = Line.intersection(line, ballLine);
                    float time = camera.computeDistance(crossing, height);
                    HitInfo hitinfo = Camera.toHitInfo(crossing);
                    hitinfo.height = height[0];
                    curve.copy(batters[i].zones[j]);
                    // Zone margins come from expandZone, which reads currentHit.shot and state
                    // rather than the shot being scanned.
                    expandZone(curve);
                    hitinfo.snap();
                    // Side 0 moves the zone by the crossing minus the contact offset; side 1
                    // mirrors it about offset.x plus the shot's first-frame width and flips x, as
                    // updateShotPath does.
                    switch(batSwing.getSide()) {
                    case 0:
                        offset.set(crossing.x - batters[i].contactPoints[j].x, crossing.y - batters[i].contactPoints[j].y);
                        offset.snap();
                        curve.translate(offset);
                        break;

                    case 1: {
                        Rect rect = batSwing.pitcherBoard.getRect(i, 0);
                        offset.set(crossing.x - (rect.width - batters[i].contactPoints[j].x), crossing.y - batters[i].contactPoints[j].y);
                        offset.snap();
                        FloatPoint mirror = new FloatPoint();
                        mirror.x = offset.x + rect.width;
                        mirror.y = 0.0F;
                        curve.setOrigin(mirror);
                        mirror.x = 0.0F;
                        mirror.y = offset.y;
                        curve.translate(mirror);
                        mirror.set(-1F, 1.0F);
                        curve.scale(mirror);
                        break;
                    }

                    default:
                        break;
                    }
                    // A window qualifies if the ball arrives no sooner than its lead, fewer than
                    // 12 are stored, the zone holds the ball and offset.x lies on pitchLine.
                    // Stored time is reduced by rate times lead; e.g. time 2.0, rate 1.5, lead 0.4
                    // give 1.4.
                    if(time >= batters[i].timings[j] && found < 12 && curve.contains(Camera.toPoint(hitinfo)) && (int)offset.x >= pitchLine.start.x && (int)offset.x <= pitchLine.end.x) {
                        hitResults[found].zones[j].copy(curve);
                        hitResults[found].point.copy(offset);
                        hitResults[found].hit.copyFrom(hitinfo);
                        float lead = camera.getRate() * batters[i].timings[j];
                        hitResults[found].time = time - lead;
                        hitResults[found].side = batSwing.getSide();
                        hitResults[found].shot = i;
                        hitResults[found].zoneIndex = j;
                        hitResults[found].hitFrame = batters[i].frames[j];
                        hitResults[found].lane = laneForPoint(offset);
                        found++;
                    }
                }
            }

        }

        if(found == 0)
            return;
        int chosen = 0;
        // With several candidates the last shot played is preferred; otherwise a random one is
        // taken, rerolled up to twice while it is shot 7.
        if(found > 1) {
            chosen = findLastShotIndex();
            if(chosen == -1) {
                chosen = Game.randomRange(0, found - 1);
                if(hitResults[chosen].shot == 7) {
                    chosen = Game.randomRange(0, found - 1);
                    if(hitResults[chosen].shot == 7)
                        chosen = Game.randomRange(0, found - 1);
                }
            }
        }
        currentHit.copy(hitResults[chosen]);
        // Timing quality from the roll: with range 8, remainders 0 and 1 give 4, 2 and 3 give 8, 4
        // to 7 give 16; with range 5, 0 and 1 give 4, 2 and 3 give 8, and 4 gives 16.
        byte roll = (byte)Game.random(79);
        int range;
        switch(batSwing.getSkill()) {
        case 0:
            range = 12;
            break;

        case 1:
            range = 8;
            break;

        default:
            range = 5;
            break;
        }
        int timing;
        switch(roll % range) {
        case 2:
        case 3:
        case 9:
            timing = 8;
            break;

        case 4:
        case 5:
        case 6:
        case 7:
        case 10:
        case 11:
            timing = 16;
            break;

        default:
            timing = 4;
            break;
        }
        spawnHitEvent((byte)timing);
        Point point1 = new Point();
        point1.x = (int)currentHit.point.x - pitchScroll.offset.x;
        point1.y = (int)currentHit.point.y - pitchScroll.offset.y;
        // The batsman targets the result's contact frame and returns to stance, and the zones are
        // placed at origin; lastShotId records the shot for the next search.
        batSwing.setTarget(currentHit.hitFrame);
        if(state == 1)
            batSwing.moveTo(origin.x + pitchScroll.origin.x, origin.y + pitchScroll.origin.y);
        Point point2 = batSwing.getPoint();
        batSwing.setPosition(1, 0, point2);
        point1.set(origin.x + pitchScroll.offset.x, origin.y + pitchScroll.offset.y);
        updateShotPath(point1);
        lastShotId = currentHit.shot;
    }

    /**
     * Ball rectangle, sized like camera.ballRect, centred where ballLine crosses line.
     */
    public Rect findHitRect(Line line) {
        Rect rect = new Rect();
        rect.reset();
        FloatPoint animation = Camera.toPoint(computeHitBall(line));
        rect.set((int)animation.x - (camera.ballRect.width >> 1), (int)animation.y - (camera.ballRect.height >> 1), camera.ballRect.width, camera.ballRect.height);
        return rect;
    }

    /**
     * Projects where ballLine crosses line into a snapped HitInfo carrying the height from
     * computeDistance.
     */
    public HitInfo computeHitBall(Line line) {
        float[] height = {0.0F};
        FloatPoint crossing = Line.intersection(line, ballLine);
        camera.computeDistance(crossing, height);
        HitInfo hitinfo = Camera.toHitInfo(crossing);
        hitinfo.height = height[0];
        hitinfo.snap();
        return hitinfo;
    }

    public HitInfo computeBatterBall(int i) {
        HitInfo hitinfo = null;
        if(i != -1 && batters[i].defaultZone != -1) {
            FloatPoint animation = new FloatPoint();
            Line line = new Line();
            animation.reset();
            animation.x = origin.x + pitchScroll.offset.x;
            animation.y = origin.y + pitchScroll.offset.y;
            animation.add(batters[i].contactPoints[batters[i].defaultZone]);
            line.set(animation.x - 80F, animation.y, animation.x + 80F, animation.y);
            hitinfo = computeHitBall(line);
        }
        return hitinfo;
    }

    /**
     * Turns a direction input into a shot for mode 1: lists up to three candidates for the input
     * and side, picks the one whose stored time minus now is smallest and under 1.0, falls back to
     * the lowest height measure, then corrects the choice by ball position. Returns -1 when the
     * input has no candidates.
     */
    public int chooseTarget(int i) {
        clearFlags();
        // Four slots so a -1 always ends the candidate loops; the longest list has three entries.
        int[] shots = {-1, -1, -1, -1};
        int chosen = -1;
        int lane = estimateFielderIndex();
        int resultIndex = -1;
        float now = camera.getTime();
        switch(i) {
        case 1:
        case 18: {
            int[] list = {7};
            for(int k = list.length - 1; k >= 0; k--)
                shots[k] = list[k];

            break;
        }

        case 2:
        case 20: {
            // Inputs 2/20 and 5/22 swap their lists with the side, so the same direction gives
            // mirrored shots.
            if(batSwing.getSide() == 0) {
                int[] list = {2, 4, 9};
                for(int k = list.length - 1; k >= 0; k--)
                    shots[k] = list[k];

                break;
            }
            int[] list = {1, 5, 8};
            for(int k = list.length - 1; k >= 0; k--)
                shots[k] = list[k];

            break;
        }

        case 5:
        case 22: {
            if(batSwing.getSide() == 0) {
                int[] list = {1, 5, 8};
                for(int k = list.length - 1; k >= 0; k--)
                    shots[k] = list[k];

                break;
            }
            int[] list = {2, 4, 9};
            for(int k = list.length - 1; k >= 0; k--)
                shots[k] = list[k];

            break;
        }

        case 6:
        case 24: {
            int[] list = {6, 3};
            for(int k = list.length - 1; k >= 0; k--)
                shots[k] = list[k];

            break;
        }

        default:
            break;
        }
        // A negative difference beats any positive one; e.g. differences 0.3 and -0.1 select the
        // latter, and differences of 1.0 or more are never chosen.
        float best = 1.0F;
        for(int k = 0; shots[k] != -1; k++) {
            int[] index = {-1};
            float time = findHitTime(shots[k], index);
            if(time != -1F) {
                float diff = time - now;
                if(diff < best) {
                    best = diff;
                    chosen = shots[k];
                    currentHit.zoneIndex = batters[chosen].defaultZone;
                    resultIndex = index[0];
                }
            }
        }

        // With no timed candidate, hint bit 1 is set and the candidate other than 8 and 2 with the
        // lowest frame height at hitFrame, minus its zone's first point y, minus the rounded ball
        // height, is chosen.
        if(chosen == -1) {
            float lowest = 100F;
            float[] height = {0.0F};
            float[] time = {0.0F};
            hintFlags |= 1;
            if(chosen == -1) {
                for(int k = 0; shots[k] != -1; k++)
                    if(shots[k] != 8 && shots[k] != 2) {
                        computeRunnerTime(shots[k], time, height);
                        height[0] = batSwing.pitcherBoard.getRect(shots[k], batters[shots[k]].hitFrame).height - batters[shots[k]].zones[batters[shots[k]].defaultZone].firstPoint.y - (int)MathUtil.round(height[0]);
                        if(height[0] < lowest) {
                            lowest = height[0];
                            chosen = shots[k];
                        }
                    }

            }
        }
        // For the side inputs, a ball whose height at the high shot's contact reaches 65% of the
        // stance height forces that shot; e.g. stance 40 gives a limit of 26.
        int highShot = -1;
        switch(i) {
        case 2:
        case 20:
            if(batSwing.getSide() == 0)
                highShot = 2;
            else
                highShot = 8;
            break;

        case 5:
        case 22:
            if(batSwing.getSide() == 0)
                highShot = 8;
            else
                highShot = 2;
            break;

        default:
            break;
        }
        if(highShot != -1) {
            int limit = (int)(batSwing.pitcherBoard.getRect(0, 0).height * 0.65F);
            if((int)MathUtil.round(computeBatterBall(highShot).height) >= limit)
                chosen = highShot;
        }
        // Shot 1 becomes 5 when the ball lies beyond three quarters of the stance width (mirrored
        // on side 1); shots 4 and 9 trade places when the ball is on the other side of the
        // batsman's x.
        if(chosen == 1) {
            FloatPoint ball = Camera.toPoint(computeBatterBall(1));
            Point point = batSwing.getPoint();
            Rect rect = batSwing.pitcherBoard.getRect(0, 0);
            if(batSwing.getSide() == 0) {
                if((int)ball.x > point.x + (rect.width >> 1) + (rect.width >> 2))
                    chosen = 5;
            } else
            if((int)ball.x < point.x + (rect.width >> 1) - (rect.width >> 2))
                chosen = 5;
        } else
        if(chosen == 4) {
            FloatPoint ball = Camera.toPoint(computeBatterBall(4));
            Point point = batSwing.getPoint();
            Rect rect = batSwing.pitcherBoard.getRect(0, 0);
            if(batSwing.getSide() == 0) {
                if((int)ball.x < point.x)
                    chosen = 9;
            } else
            if((int)ball.x > point.x + rect.width)
                chosen = 9;
        } else
        if(chosen == 9) {
            FloatPoint ball = Camera.toPoint(computeBatterBall(9));
            Point point = batSwing.getPoint();
            Rect rect = batSwing.pitcherBoard.getRect(0, 0);
            if(batSwing.getSide() == 0) {
                if((int)ball.x > point.x)
                    chosen = 4;
            } else
            if((int)ball.x < point.x + rect.width)
                chosen = 4;
        }
        // Hint bit 2 marks that the batsman's current lane differs from the matched result's lane.
        if(resultIndex != -1 && hitResults[resultIndex].lane != lane)
            hintFlags |= 2;
        return chosen;
    }

    /**
     * Returns the stored time of the highest-index result for shot i and writes that index, or -1
     * with the index untouched.
     */
    public float findHitTime(int i, int[] index) {
        if(i != -1) {
            for(int j = 11; j >= 0; j--)
                if(hitResults[j].shot == i) {
                    index[0] = j;
                    return hitResults[j].time;
                }

            return -1F;
        } else {
            return -1F;
        }
    }

    /**
     * Writes the ball's lead-adjusted time and height at shot i's default contact line, the same
     * calculation scanHits stores; both stay untouched for id -1 or a shot without a default
     * window.
     */
    public void computeRunnerTime(int i, float[] time, float[] height) {
        if(i != -1 && batters[i].defaultZone != -1F) {
            float[] ballHeight = {0.0F};
            Line line = new Line();
            FloatPoint animation = new FloatPoint();
            animation.reset();
            animation.x = origin.x + pitchScroll.offset.x;
            animation.y = origin.y + pitchScroll.offset.y;
            animation.add(batters[i].contactPoints[batters[i].defaultZone]);
            line.set(animation.x - 80F, animation.y, animation.x + 80F, animation.y);
            FloatPoint crossing = Line.intersection(line, ballLine);
            time[0] = camera.computeDistance(crossing, ballHeight) - camera.getRate() * batters[i].timings[batters[i].defaultZone];
            height[0] = ballHeight[0];
        }
    }

    /**
     * Sets timing hints for shot i and, when the swing is close enough in time, stretches its
     * frame times so contact lands on the ball.
     */
    public void computeThrowRange(int i) {
        float[] time = {0.0F};
        float[] height = {0.0F};
        computeRunnerTime(i, time, height);
        if(time[0] > 0.0F) {
            float now = camera.getTime();
            // diff is predicted minus now in milliseconds: 150 or more ahead sets bit 4, 150 or
            // more behind sets bit 8, anything closer sets bit 16.
            int diff = (int)MathUtil.round((time[0] - now) * 1000F);
            if(MathUtil.abs(diff) >= 150F) {
                if(diff > 0)
                    hintFlags |= 4;
                else
                    hintFlags |= 8;
            } else {
                hintFlags |= 0x10;
            }
            // Within timeLimit and within the shot's lead, frame durations are scaled by 1 + diff
            // / lead and written as running totals into the array from getFrameTimes. E.g. lead
            // 0.3 s (300 ms), diff 120: ratio 1.4, durations 50 and 50 become 70 and 140.
            if(MathUtil.abs(diff) <= timeLimit) {
                int[] frameTimes = batSwing.pitcherBoard.getFrameTimes(i);
                if(frameTimes != null) {
                    int timing = (int)MathUtil.round(batters[i].timings[batters[i].defaultZone] * 1000F);
                    float ratio = 1.0F + (float)diff / timing;
                    if(MathUtil.abs(diff) < timing) {
                        for(int k = 0; k < batSwing.pitcherBoard.getFrameCount(i); k++) {
                            int duration = batSwing.pitcherBoard.getFrameTime(i, k);
                            if(k == 0)
                                frameTimes[k] = (int)MathUtil.round(duration * ratio);
                            else
                                frameTimes[k] = frameTimes[k - 1] + (int)MathUtil.round(duration * ratio);
                        }

                        return;
                    }
                }
            }
        } else {
            // A predicted time of 0 or less counts as late.
            hintFlags |= 8;
        }
    }

    /**
     * Starts a new shot search, resetting the batsman first in state 1.
     */
    void resolveCatch() {
        if(state == 1)
            resetPhase(2);
        scanHits();
    }

    /**
     * Grows a zone by a margin: outside state 1 it is 100, or 30 for shots 6 and 7; in state 1 it
     * is 60 reduced by factor times skill, factor 0.15 or 0.25 for shots 6 and 7. E.g. skill 2
     * gives 60 - 18 = 42, or 30 for shot 6.
     */
    void expandZone(Zone curve) {
        float factor = 0.15F;
        float margin;
        if(state != 1) {
            margin = 100F;
            if(currentHit.shot == 6 || currentHit.shot == 7)
                margin = 30.000002F;
        } else {
            if(currentHit.shot == 6 || currentHit.shot == 7)
                factor = 0.25F;
            margin = 60F - 60F * (factor * batSwing.getSkill());
        }
        curve.expand(margin);
    }

    /**
     * Rebuilds currentHit's zones from its shot template, expanded and anchored at point:
     * translated on side 0, or mirrored on side 1 about point.x plus the shot's first-frame width.
     * Does nothing with no shot.
     */
    void updateShotPath(Point point) {
        if(currentHit.shot != -1) {
            for(int i = batters[currentHit.shot].shotCount - 1; i >= 0; i--) {
                currentHit.zones[i].copy(batters[currentHit.shot].zones[i]);
                expandZone(currentHit.zones[i]);
                FloatPoint animation = new FloatPoint();
                animation.set(point.x, point.y);
                switch(currentHit.side) {
                case 0:
                    currentHit.zones[i].translate(animation);
                    break;

                case 1: {
                    FloatPoint mirror = new FloatPoint();
                    Rect rect = batSwing.pitcherBoard.getRect(currentHit.shot, 0);
                    mirror.x = animation.x + rect.width;
                    mirror.y = 0.0F;
                    currentHit.zones[i].setOrigin(mirror);
                    mirror.x = 0.0F;
                    mirror.y = animation.y;
                    currentHit.zones[i].translate(mirror);
                    mirror.set(-1F, 1.0F);
                    currentHit.zones[i].scale(mirror);
                    break;
                }

                default:
                    break;
                }
            }

        }
    }

    /**
     * Re-anchors the zones at the batsman's current point.
     */
    void refreshPath() {
        updateShotPath(batSwing.getPoint());
    }

    /**
     * Starts a delivery: resets bowler and umpire, records the bowler's variant and the delivery,
     * then launches through updateCatchPath using the start, launch and time already held in
     * pitchPath.
     */
    void onPitchEvent(Delivery delivery) {
        resetPhase(1);
        pitchPath.variant = bowler.getVariant();
        pitchPath.delivery.copy(delivery);
        updateCatchPath(pitchPath.variant);
    }

    /**
     * Plans a throw from the bowler's hand to point: the hand position comes from the release
     * point, the start is reflected through the hand, and the angle is the lowest from 45 upward
     * whose peak clears the release reach.
     */
    public PathPlan buildFielderPath(Point point, int i) {
        PathPlan pathplan = new PathPlan(this);
        float angle = 45F;
        FloatPoint hand = new FloatPoint();
        Point handOffset = new Point();
        handOffset.copy(releasePoints[i].handOffset);
        Point catcherPoint = bowler.getPoint();
        // For variant 1 when flipped the x offset becomes its negative; otherwise it is measured
        // from the frame's right edge, e.g. width 30 and offset 9 give 21.
        if(bowler.getVariant() == 1 && bowler.flipped == 1) {
            Rect rect = bowler.pitcherBoard.getRect(bowler.getAnimation(), releasePoints[i].frame - 1);
            handOffset.x = rect.width - (handOffset.x + rect.width);
        } else {
            handOffset.x = bowler.pitcherBoard.getRect(bowler.getAnimation(), releasePoints[i].frame - 1).width - handOffset.x;
        }
        hand.set(handOffset.x, handOffset.y);
        hand.x += catcherPoint.x;
        hand.y += catcherPoint.y;
        hand.y += releasePoints[i].reach;
        Point delta = new Point();
        FloatPoint from = new FloatPoint();
        FloatPoint to = new FloatPoint();
        to.set(point.x, point.y);
        delta.x = (int)(hand.x - to.x);
        delta.y = (int)(hand.y - to.y);
        // from is the target reflected through the hand: hand + (hand - to).
        from.copy(hand);
        from.x += delta.x;
        from.y += delta.y;
        float distance = Camera.groundDistance(Camera.toHitInfo(from), Camera.toHitInfo(to));
        float bearing = Camera.bearing(Camera.toHitInfo(from), Camera.toHitInfo(to));
        float speed;
        // Angles tried are 45, 50, 55, 60, 65 and 70; the loop stops at 70 even if the peak is
        // still too low.
        while(true) {
            speed = Camera.launchSpeed(distance, angle);
            if(Camera.peakHeight(speed, angle) >= releasePoints[i].reach)
                break;
            if(angle >= 70F)
                break;
            angle += 5F;
        }
        pathplan.launch.set(speed, angle, bearing);
        FloatPoint release = new FloatPoint();
        release.set(handOffset.x, handOffset.y);
        release.x += catcherPoint.x;
        release.y += catcherPoint.y;
        pathplan.frame = releasePoints[i].frame;
        pathplan.start.copy(from);
        pathplan.start.x += pitchScroll.offset.x;
        pathplan.start.y += pitchScroll.offset.y;
        // Flight time uses the distance from the target to the hand, not from the reflected start.
        pathplan.time = Camera.flightTime(Camera.groundDistance(Camera.toHitInfo(to), Camera.toHitInfo(hand)), pathplan.launch.speed, pathplan.launch.theta, pathplan.launch.phi);
        return pathplan;
    }

    /**
     * Launches the pitched ball while a delivery is in progress and a variant is set, then sets
     * headingForStumps from the ball rectangle at foulLine; the flag is false during the launch.
     */
    void updateCatchPath(int i) {
        if(pitchState.delivering && pitchPath.variant != -1) {
            bowler.setTarget(pitchPath.frame);
            headingForStumps = false;
            launchBall();
            Rect rect = findHitRect(foulLine);
            headingForStumps = Game.intersects(stumps.boxRef, rect);
        }
    }

    /**
     * Sets the hit trajectory for currentHit.shot. Each shot has a base range, elevation and
     * direction phi, with side 1 alternatives; timing 4 and 8 shorten the range and shift phi, 16
     * jitters phi, a contact frame other than the shot's hitFrame takes more range off, and range
     * is then clamped to a minimum.
     */
    void spawnHitEvent(byte b) {
        trajectory.reset();
        float range = 0.0F;
        float theta = 0.0F;
        float phi = 0.0F;
        int timing = 16;
        // Bit 4 beats 8 beats 16, and no bit also means 16; e.g. flags 0x14 give timing 4.
        if((b & 4) == 4)
            timing = 4;
        else
        if((b & 8) == 8)
            timing = 8;
        else
        if((b & 0x10) == 16)
            timing = 16;
        // Logs the shot and timing to standard output.
        System.out.println((new StringBuffer("hitStrokeID = ")).append(currentHit.shot).append(" time = ").append(timing).toString());
        switch(currentHit.shot) {
        case 1: {
            range = 1495F;
            theta = 60F;
            phi = 340F;
            // Shot 1, side 0, timing 4: 1495 minus randomRange(5, 10) hundreds, e.g. 7 gives 795,
            // and phi drawn between 330 and 340; a mismatched frame removes 100 to 300 more, and
            // anything under 299 becomes 299.
            if(currentHit.side == 1) {
                phi = 190F;
                range = 1943.4999F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(5, 10) * 100;
                phi = Game.randomRange((int)(phi - 10F), (int)phi);
                break;

            case 8:
                range -= Game.randomRange(5, 10) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 10F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 5F), (int)(phi + 5F));
                break;

            default:
                break;
            }
            if(range > 299F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(1, 3) * 100;
            if(range < 299F)
                range = 299F;
            // The range is converted to a launch speed at the shot's elevation before it is
            // stored.
            float speed = Camera.launchSpeed(range, 60F);
            trajectory.set(speed, 60F, phi);
            break;
        }

        case 2: {
            range = 1560F;
            theta = 60F;
            phi = 165F;
            if(currentHit.side == 1) {
                phi = 10F;
                range = 936.00006F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(2, 7) * 100;
                phi = Game.randomRange((int)(phi - 5F), (int)phi);
                break;

            case 8:
                range -= Game.randomRange(2, 7) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 5F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 3F), (int)(phi + 3F));
                break;

            default:
                break;
            }
            if(range > 312F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(1, 3) * 100;
            if(range < 312F)
                range = 312F;
            float speed = Camera.launchSpeed(range, 60F);
            trajectory.set(speed, 60F, phi);
            break;
        }

        case 3: {
            range = 974.99994F;
            theta = 55F;
            phi = 320F;
            if(currentHit.side == 1)
                phi = 225F;
            switch(timing) {
            case 4:
                range = 974.99994F - Game.randomRange(2, 5) * 100;
                phi = Game.randomRange((int)(phi - 5F), (int)phi);
                break;

            case 8:
                range = 974.99994F - Game.randomRange(2, 5) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 5F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 3F), (int)(phi + 3F));
                break;

            default:
                break;
            }
            if(range > 194.99998F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(1, 2) * 100;
            if(range < 194.99998F)
                range = 194.99998F;
            float speed = Camera.launchSpeed(range, 55F);
            trajectory.set(speed, 55F, phi);
            break;
        }

        case 4: {
            range = 1430F;
            theta = 45F;
            phi = 165F;
            if(currentHit.side == 1) {
                phi = 10F;
                range = 858.00006F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(2, 5) * 100;
                phi = Game.randomRange((int)(phi + 10F), (int)phi);
                break;

            case 8:
                range -= Game.randomRange(2, 5) * 100;
                phi = Game.randomRange((int)phi, (int)(phi - 5F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 5F), (int)(phi + 5F));
                break;

            default:
                break;
            }
            if(range > 286F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(1, 3) * 100;
            if(range < 286F)
                range = 286F;
            float speed = Camera.launchSpeed(range, 45F);
            trajectory.set(speed, 45F, phi);
            break;
        }

        case 5: {
            range = 650F;
            theta = 35F;
            phi = 25F;
            if(currentHit.side == 1) {
                phi = 165F;
                range = 1235F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(0, 2) * 100;
                phi = Game.randomRange((int)(phi - 20F), (int)phi);
                break;

            case 8:
                range -= Game.randomRange(2, 5) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 10F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 5F), (int)(phi + 5F));
                break;

            default:
                break;
            }
            if(range > 130F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(1, 2) * 100;
            if(range < 130F)
                range = 130F;
            float speed = Camera.launchSpeed(range, 35F);
            trajectory.set(speed, 35F, phi);
            break;
        }

        // Shots 6, 7 and 9 store the range itself in the speed slot, matching update's setOffset
        // path for them.
        case 6: {
            theta = 15F;
            switch(timing) {
            case 8:
                range = 454.99997F - Game.randomRange(0, 2) * 100;
                phi = Game.randomRange(300, 310);
                break;

            case 16:
                phi = Game.randomRange(295, 305);
                range = 454.99997F + Game.randomRange(0, 3) * 100;
                break;

            default:
                range = 454.99997F - Game.randomRange(0, 2) * 100;
                phi = Game.randomRange(290, 300);
                break;
            }
            if(range > 90.99999F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(50, 150);
            if(range < 90.99999F)
                range = 90.99999F;
            trajectory.set(range, 15F, phi);
            break;
        }

        // Shot 7's range starts at 65 and has no minimum clamp.
        case 7: {
            theta = 15F;
            switch(timing) {
            case 8:
                range = 65F - Game.randomRange(0, 50);
                phi = Game.randomRange(300, 310);
                break;

            case 16:
                phi = Game.randomRange(295, 305);
                range = 65F - Game.randomRange(20, 50);
                break;

            default:
                range = 65F + Game.randomRange(0, 50);
                phi = Game.randomRange(290, 300);
                break;
            }
            trajectory.set(range, 15F, phi);
            break;
        }

        case 8: {
            range = 1170F;
            theta = 75F;
            phi = 10F;
            if(currentHit.side == 1) {
                phi = 160F;
                range = 2223F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(0, 2) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 15F));
                break;

            case 8:
                range -= Game.randomRange(0, 5) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 10F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 5F), (int)(phi + 5F));
                break;

            default:
                break;
            }
            if(range > 234F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(50, 150);
            if(range < 234F)
                range = 234F;
            float speed = Camera.launchSpeed(range, 75F);
            trajectory.set(speed, 75F, phi);
            break;
        }

        case 9: {
            range = 780F;
            theta = 15F;
            phi = 200F;
            if(currentHit.side == 1) {
                phi = 340F;
                range = 468.00003F;
            }
            switch(timing) {
            case 4:
                range -= Game.randomRange(0, 2) * 100;
                phi = Game.randomRange((int)(phi - 10F), (int)phi);
                break;

            case 8:
                range -= Game.randomRange(0, 2) * 100;
                phi = Game.randomRange((int)phi, (int)(phi + 10F));
                break;

            case 16:
                phi = Game.randomRange((int)(phi - 5F), (int)(phi + 5F));
                range += Game.randomRange(0, 3) * 100;
                break;

            default:
                break;
            }
            if(range > 156F && currentHit.frame != currentHit.hitFrame)
                range -= Game.randomRange(50, 150);
            if(range < 156F)
                range = 156F;
            trajectory.set(range, 15F, phi);
            break;
        }

        default:
            break;
        }
        // theta only feeds this log line; the trajectory uses the literal elevations above.
        System.out.println((new StringBuffer("range = ")).append(range).append(" theta = ").append(theta).append(" phi = ").append(phi).toString());
    }

    /**
     * Restarts the shared camera on pitchPath and rebuilds ballLine from its new landing and end
     * points.
     */
    void launchBall() {
        camera.reset();
        camera.setEnabled(true);
        camera.launch(pitchPath.start, pitchPath.launch.speed, pitchPath.launch.theta, pitchPath.launch.phi, pitchPath.time, pitchPath.delivery);
        updateTargets();
    }

    /**
     * Index of the highest result holding lastShotId, or -1 when there is no last shot, slot 0 is
     * empty, or nothing matches.
     */
    int findLastShotIndex() {
        if(lastShotId != -1 && hitResults[0].shot != -1) {
            for(int i = 11; i >= 0; i--)
                if(hitResults[i].shot == lastShotId)
                    return i;

            return -1;
        }
        return -1;
    }

    /**
     * Chooses the keeper's move: finds where the ball crosses the line at the keeper's base, then
     * compares it with the keeper's span and a reach taken from the hit rectangle x of animation
     * 2.
     */
    void updateBallLine() {
        Line line = new Line();
        int reach = (int)MathUtil.abs(keeper.pitcherBoard.hitRect(2, 0, keeper.pitcherBoard.getFrameIndex(2)).x);
        Rect rect = keeper.pitcherBoard.getRect(0, 0);
        line.set(0.0F, fieldPoint.y + rect.height, Game.screenWidth, fieldPoint.y + rect.height);
        HitInfo hitinfo = computeHitBall(line);
        FloatPoint ball = Camera.toPoint(hitinfo);
        int keeperState;
        int anim;
        // E.g. fieldPoint.x 100, width 30, reach 12: a ball at 92 is 8 left and within reach,
        // giving state 1 animation 2; at 80 it is 20 left, giving state 2 animation 3; at 120 it
        // is inside the span and, being past 115, faces direction 1 with animation 1.
        if(ball.x < fieldPoint.x) {
            keeper.setDirection(0);
            if(fieldPoint.x - (int)ball.x <= reach) {
                keeperState = 1;
                anim = 2;
            } else {
                keeperState = 2;
                anim = 3;
            }
        } else
        if(ball.x > fieldPoint.x + rect.width) {
            keeper.setDirection(1);
            if((int)ball.x - (fieldPoint.x + rect.width) <= reach) {
                keeperState = 1;
                anim = 2;
            } else {
                keeperState = 2;
                anim = 3;
            }
        } else {
            keeperState = 1;
            anim = 1;
            if(ball.x <= fieldPoint.x + (rect.width >> 1))
                keeper.setDirection(0);
            else
                keeper.setDirection(1);
        }
        if(anim != -1)
            keeper.setAnimation(keeperState, anim, pitchScroll.origin.x + fieldPoint.x, pitchScroll.origin.y + fieldPoint.y);
    }

    /**
     * Handles a batting input while state is 0, the batsman waits in stance, the camera is ready
     * and no swing has finished. Mode 0 maps keys to shots directly and mode 1 asks chooseTarget;
     * a valid shot resets currentHit, anchors its zones at the batsman, starts the swing, then
     * derives timing hints, hint text and the trajectory.
     */
    void tryCatch(int i) {
        if(!paused)
            switch(state) {
            case 0:
                switch(batSwing.getState()) {
                case 0: {
                    int shot = -1;
                    if(camera.isReady() && !outFlag) {
                        switch(mode) {
                        case 0:
                            switch(i) {
                            case 1:
                            case 18:
                                shot = 7;
                                break;

                            case 2:
                            case 20:
                                shot = 4;
                                break;

                            case 5:
                            case 22:
                                shot = 5;
                                break;

                            case 6:
                            case 24:
                                shot = 3;
                                break;

                            case 8:
                            case 21:
                                shot = 6;
                                break;

                            case 17:
                                shot = 2;
                                break;

                            case 19:
                                shot = 8;
                                break;

                            case 23:
                                shot = 9;
                                break;

                            case 25:
                                shot = 1;
                                break;

                            default:
                                break;
                            }
                            break;

                        case 1:
                            shot = chooseTarget(i);
                            break;

                        default:
                            break;
                        }
                        // A shot whose first window frame is -1 is ignored.
                        if(shot != -1 && batters[shot].frames[0] != -1) {
                            new Zone();
                            FloatPoint animation = new FloatPoint();
                            currentHit.reset();
                            Point point = batSwing.getPoint();
                            animation.x = point.x;
                            animation.y = point.y;
                            currentHit.side = batSwing.getSide();
                            currentHit.shot = shot;
                            currentHit.frame = batters[shot].frames[batters[shot].defaultZone];
                            batSwing.setTarget(batters[shot].hitFrame);
                            refreshPath();
                            batSwing.setPosition(2, shot, point);
                            computeThrowRange(shot);
                            buildHintText();
                            // spawnHitEvent reads the timing bits that computeThrowRange just set
                            // in hintFlags.
                            spawnHitEvent(hintFlags);
                        }
                    }
                    break;
                }

                default:
                    break;
                }
                break;

            case 1:
                return;

            default:
                break;
            }
    }

    /**
     * Draws one frame of mode 0 (delivery) or mode 1 (field).
     */
    void draw(int i) {
        Game.setColor(Game.paint, 0);
        Game.setColor(Game.paint, Game.defaultColor);
        switch(i) {
        case 0: {
            // The pitch state is drawn only while camera phase is 0 or less; after that the umpire
            // is locked.
            if(camera.getPhase() <= 0)
                pitchState.draw();
            else
            if(camera.getPhase() > 0 || wasHit)
                umpire.setLocked(true);
            boolean drawn = false;
            // A ball at or above outLine is drawn behind keeper, stumps and batsman, otherwise in
            // front of them.
            if(camera.pivot.y <= (int)outLine.start.y) {
                drawBall(0, camera, backgroundImage);
                drawn = true;
            }
            keeper.draw();
            stumps.draw(0);
            batSwing.draw();
            if(!drawn)
                drawBall(0, camera, backgroundImage);
            bowler.draw();
            umpire.play(0);
            scoreboard.draw();
            // After the bowler leaves state 0, the field map slides right 4 pixels per unpaused
            // frame until its x reaches the screen width.
            if(bowler.getState() == 0) {
                drawFieldMap(homeBaseOffset.x, homeBaseOffset.y);
            } else
            if(homeBaseOffset.x < Game.screenWidth) {
                if(!paused)
                    homeBaseOffset.x += 4;
                drawFieldMap(homeBaseOffset.x, homeBaseOffset.y);
            }
            drawFieldMap(homeBaseOffset.x, homeBaseOffset.y);
            return;
        }

        case 1:
            // Mode 1 draws base markers, fielders, runners, then the ball on top.
            drawBase();
            resetShot();
            updateRunners();
            drawBall(1, camera, backgroundImage);
            break;

        default:
            break;
        }
    }

    /**
     * Draws nothing until the camera is ready. In mode 0 with a loaded bitmap it fills
     * camera.pivot and draws the image centred on ballRect; otherwise it draws two 2 by 1 marks,
     * at pivot and at ballRect, shifted by cameraOffset.
     */
    void drawBall(int i, Camera flight, Bitmap bitmap) {
        if(flight.isReady()) {
            if(bitmap.getWidth() > 0 && i == 0) {
                Game.graphics.fillRect(flight.pivot, -16777216, true);
                bitmap.setFrame(0);
                Game.graphics.drawImage(bitmap, (int)MathUtil.round(flight.ballRect.x - (flight.ballRect.width >> 1)), (int)MathUtil.round(flight.ballRect.y - (flight.ballRect.height >> 1)), 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, 1);
                return;
            }
            Rect rect = new Rect();
            rect.set(flight.pivot.x - cameraOffset.x, flight.pivot.y - cameraOffset.y, 2, 1);
            Game.graphics.fillRect(rect, -16777216, true);
            rect.set(flight.ballRect.x - cameraOffset.x, flight.ballRect.y - cameraOffset.y, 2, 1);
            Game.graphics.fillRect(rect, -1, true);
        }
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * state 1 turns on the automatic swing, team 0 fielder skins and runner starts after a chase;
     * tryCatch takes input only in state 0.
     */
    void setState(int state) {
        this.state = state;
    }

    void setLastShot(int lastShotId) {
        this.lastShotId = lastShotId;
    }

    int getState() {
        return state;
    }
}
