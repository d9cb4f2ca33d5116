/*
 * Represents one playing card that is built from a numeric code. The constructor folds codes below
 * 105 into one of four colour groups of 13 values. draw paints the card with Graphics, using
 * images and colours taken from the table's owner. getPoints and getLabel turn the colour and
 * value into a sort score and a text label. Callers set the position, selection and visibility
 * fields before each draw.
 */
import java.awt.Color;
import java.awt.Graphics;

class Card {


  int value;

  int code;

  /**
   * Stays null for codes of 105 and above, because the constructor only assigns it for smaller
   * codes.
   */
  Color color;

  boolean visible;

  int x;

  int y;

  boolean selected;

  private final CardTable game;


  /**
   * A new card starts visible, unselected and at position 0,0.
   */
  public Card(CardTable game, int code) {
    this.game = game;
    this.code = code;
    visible = true;
    selected = false;
    x = 0;
    y = 0;
    int number = this.code;
    // Codes 1 to 104 fold onto 1..52, so each card face appears twice. For example, code 70 drops
    // to 18, which lies in 14..26, so the card is red with value 5.
    if (this.code < 105) {
      while (number > 52)
        number -= 52;
      // Code 0 ends up black with value 0, and codes 1..13 take the table's fourthColor.
      if (number > 39) {
        value = number - 39;
        color = Color.blue;
      } else if (number > 26) {
        value = number - 26;
        color = Color.black;
      } else if (number > 13) {
        value = number - 13;
        color = Color.red;
      } else if (number > 0) {
        value = number;
        color = game.fourthColor;
      } else
        color = Color.black;
    }
  }

  public void draw(Graphics g) {
    // This local x is an extra horizontal offset, while this.x is the card's position. A selected
    // card uses another image and its contents shift 4 pixels right.
    int x = 0;
    if (selected) {
      g.drawImage(CardTable.getOwner(game).selectedCardImage, this.x, y, null);
      x = 4;
    } else
      g.drawImage(CardTable.getOwner(game).cardImage, this.x, y, null);
    // When the card is not visible, only the card image is drawn.
    if (visible) {
      x += this.x;
      // Codes above 104 have no value, so a ring of ovals replaces the number. The pip gets a
      // darker colour only when a colour is set.
      if (code > 104) {
        g.setColor(Color.lightGray);
        g.fillOval(x + 6, y + 1, 15, 15);
        g.setColor(Color.black);
        g.fillOval(x + 5, y + 2, 15, 15);
        g.setColor(Color.white);
        g.fillOval(x + 7, y + 4, 11, 11);
        g.setColor(Color.lightGray);
        g.fillOval(x + 10, y + 5, 7, 7);
        g.setColor(Color.black);
        g.fillOval(x + 9, y + 6, 7, 7);
        g.setColor(Color.white);
        g.fillOval(x + 11, y + 8, 3, 3);
        // A selected card raises its pip by 2 pixels.
        int pipY = y + 20;
        if (selected)
          pipY -= 2;
        g.setColor(Color.lightGray);
        g.fillOval(x + 10, pipY, 7, 7);
        g.setColor(CardTable.getOwner(game).shadowColor);
        g.fillOval(x + 8, pipY, 8, 7);
        if (color != null)
          g.setColor(color.darker());
        g.fillOval(x + 11, pipY + 2, 3, 3);
      } else {
        // shift the number so it stays centred on the card
        if (CardTable.getOwner(game).useAltLayout) {
          // With the default layout, a 12 moves 3 pixels left, an 11 moves 2 pixels left and a 1
          // moves 1 pixel right.
          if (value > 9)
            x -= 4;
        } else if (value == 1)
          x++;
        else if (value == 11)
          x -= 2;
        else if (value > 9)
          x -= 3;
        // The number is drawn in three passes: a light-grey highlight offset down-right, a shadow
        // offset up-left, then the card colour between them.
        g.setFont(game.cardFont);
        g.setColor(Color.lightGray);
        g.drawString(String.valueOf(value), x + 10, y + 17);
        g.setColor(CardTable.getOwner(game).shadowColor);
        g.drawString(String.valueOf(value), x + 8, y + 15);
        g.setColor(color);
        g.drawString(String.valueOf(value), x + 9, y + 16);
        // undo the shift before drawing the pip
        if (CardTable.getOwner(game).useAltLayout) {
          // This must mirror the shift above exactly, or the pip would sit off-centre for these
          // values.
          if (value > 9)
            x += 4;
        } else if (value == 1)
          x--;
        else if (value == 11)
          x += 2;
        else if (value > 9)
          x += 3;
        int pipY = y + 20;
        if (selected)
          pipY -= 2;
        g.setColor(Color.lightGray);
        g.fillOval(x + 10, pipY, 7, 7);
        g.setColor(CardTable.getOwner(game).shadowColor);
        g.fillOval(x + 8, pipY, 8, 7);
        g.setColor(color);
        g.fillOval(x + 11, pipY + 2, 3, 3);
      }
    }
  }

  /**
   * Cards are grouped by colour in blocks of 500, so sorting orders them by colour and then by
   * value. For example, red 5 scores 505, blue 13 scores 1513, and any other colour scores 2000
   * plus the value.
   */
  public int getPoints() {
    if (color.equals(Color.red))
      return 500 + value;
    if (color.equals(Color.black))
      return 1000 + value;
    if (color.equals(Color.blue))
      return 1500 + value;
    return 2000 + value;
  }

  /**
   * The colour is compared by reference against the same constants the constructor assigns. A code
   * that matches either special code gains the texts[2] suffix, and a colour that matches none
   * returns texts[5].
   */
  public String getLabel() {
    String suffix = "";
    if (code == game.firstSpecialCode || code == game.secondSpecialCode)
      suffix = texts[2];
    if (color == Color.blue)
      return texts[4] + value + suffix;
    if (color == Color.black)
      return texts[1] + value + suffix;
    if (color == Color.red)
      return texts[0] + value + suffix;
    if (color == game.fourthColor)
      return texts[3] + value + suffix;
    return texts[5];
  }

  /**
   * Holds six label parts indexed as getLabel uses them: 0 red, 1 black, 2 special suffix, 3
   * fourth colour, 4 blue, 5 fallback.
   */
  private static String[] texts;

  static {
    int key;
    // Each entry is built by XORing every character with a key chosen by its position modulo 5,
    // and the result is interned.
    String[] strings = new String[6];

    char[] chars0 = "".toCharArray();
    for (int index = 0; index < chars0.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars0[index] = (char) (chars0[index] ^ key);
    }
    strings[0] = new String(chars0).intern();

    char[] chars1 = "".toCharArray();
    for (int index = 0; index < chars1.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars1[index] = (char) (chars1[index] ^ key);
    }
    strings[1] = new String(chars1).intern();

    char[] chars2 = "".toCharArray();
    for (int index = 0; index < chars2.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars2[index] = (char) (chars2[index] ^ key);
    }
    strings[2] = new String(chars2).intern();

    char[] chars3 = "".toCharArray();
    for (int index = 0; index < chars3.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars3[index] = (char) (chars3[index] ^ key);
    }
    strings[3] = new String(chars3).intern();

    char[] chars4 = "".toCharArray();
    for (int index = 0; index < chars4.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars4[index] = (char) (chars4[index] ^ key);
    }
    strings[4] = new String(chars4).intern();

    char[] chars5 = "".toCharArray();
    for (int index = 0; index < chars5.length; index++) {
      switch (index % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 80;
          break;
      }
      chars5[index] = (char) (chars5[index] ^ key);
    }
    strings[5] = new String(chars5).intern();

    // The field is assigned only after all six entries are filled.
    texts = strings;
  }
}
