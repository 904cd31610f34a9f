package unnamed;

/** The match screen (screen 2). */
public class MatchScreen extends Screen {
}
