package unnamed;

// How a bowled ball behaves at its bounce: the turn (degrees added to its bearing) and the bounce factor.
public class Delivery {

    public float turn;
    public float bounce;

    /**
     * A straight ball: turn 0 and a bounce factor of 1.
     */
    public Delivery() {
        bounce = 1.0F;
    }

    public Delivery(float turn, float bounce) {
        this.turn = turn;
        this.bounce = bounce;
    }

    public void copy(Delivery d) {
        turn = d.turn;
        bounce = d.bounce;
    }
}
