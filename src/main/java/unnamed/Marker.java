package unnamed;

// An unused tag object (GameScreen only creates three of them).
public class Marker {

    /**
     * Set once by the constructor and read nowhere here.
     */
    int id;

    public Marker(int id) {
        this.id = id;
    }
}
