package unnamed;

// One place of a line-up: the index of the player in his team.
public class LineupEntry {

    /**
     * Filled from Game.battingOrder by Level, one entry per line-up place.
     */
    public int playerId;

    LineupEntry(int playerId) {
        this.playerId = playerId;
    }
}
