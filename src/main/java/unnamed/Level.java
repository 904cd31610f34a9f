package unnamed;

// One innings: the batting and bowling sides (team indexes into Game.teamData.teams), their
// line-ups in Game.battingOrder, the striker's place in the batting line-up and the bowler's in the bowling one.
public class Level {

    public int battingTeam;
    public int bowlingTeam;
    public LineupEntry[] battingLineup;
    public LineupEntry[] bowlingLineup;
    public int strikerIndex;
    public int bowlerIndex;

    public Level(int battingTeam, int bowlingTeam) {
        this.battingTeam = battingTeam;
        this.bowlingTeam = bowlingTeam;
        battingLineup = new LineupEntry[11];
        bowlingLineup = new LineupEntry[11];
        for(int i = 0; i < 11; i++) {
            battingLineup[i] = new LineupEntry(Game.battingOrder[i]);
            bowlingLineup[i] = new LineupEntry(Game.battingOrder[i]);
        }
        // The striker starts at line-up place 0 and the bowler at place 10, the last. MatchScreen
        // then moves the striker by wickets fallen.
        strikerIndex = 0;
        bowlerIndex = 10;
    }
}
