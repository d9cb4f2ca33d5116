/**
 * Holds one participant's name, label and number, with rank starting at 1, an empty note and
 * cleared ready and marked flags; toString returns only the name.
 */
public class Player {

  private static final long serialVersionUID = 15L;
  String name;
  String label;
  int number;
  int rank;
  String note;
  boolean ready;
  boolean marked;

  private final esGame game;

  public Player(esGame game, String name, String label,
      int number) {
    this.game = game;
    note = "";
    ready = false;
    marked = false;
    this.name = name;
    this.label = label;
    this.number = number;
    rank = 1;
  }

  public String toString() {
    return name;
  }
}
