/** The entries of a list panel, in a chain of {@link ListNode}s. */
public class ItemModel {
    /**
     * The number of entries, raised by insertBefore and lowered by remove.
     */
    int count;
    private ListNode first;

    public ItemModel(final esGame game) {
    }

    public Object find(final String label) {
        for (ListNode node = this.first; node != null; node = node.next) {
            if (node.value.toString().equals(label)) {
                return node.value;
            }
        }
        return null;
    }

    public void add(final Object item) {
        // An unkeyed item is appended, since insertBefore with null links it at the end of the
        // chain.
        this.insertBefore(null, new ListNode(item, null));
    }

    /** Adds the item before the first entry whose key is greater, so that keyed entries stay in key order. */
    public void addLabeled(final Object item, final String key) {
        ListNode after = this.first;
        // The loop skips unkeyed entries and steps past equal keys, so a duplicate key goes after
        // the existing one. With keys 1A and 3B, a new 2C lands between them.
        while (after != null && (after.key == null || after.key.compareTo(key) <= 0)) {
            after = after.next;
        }
        this.insertBefore(after, new ListNode(item, key));
    }

    private void insertBefore(final ListNode after, final ListNode node) {
        node.next = after;
        // When after is the first node, or null on an empty chain, the new node becomes the head.
        // Otherwise after must be in the chain or null, or this search runs off the end.
        if (this.first == after) {
            this.first = node;
        } else {
            ListNode previous = this.first;
            while (previous.next != after) {
                previous = previous.next;
            }
            previous.next = node;
        }
        ++this.count;
    }

    public ListNode nodeAt(final int index) {
        // A negative index, or one at or past the end, gives null.
        ListNode node = index < 0 ? null : this.first;
        for (int i = 0; i < index && node != null; ++i) {
            node = node.next;
        }
        return node;
    }

    public Object get(final int index) {
        final ListNode node = this.nodeAt(index);
        return node == null ? null : node.value;
    }

    public void remove(final Object item) {
        for (ListNode node = this.first, previous = null; node != null; previous = node, node = node.next) {
            // Matches by identity, not equals, and removes only the first such entry; an absent
            // item changes nothing.
            if (node.value == item) {
                if (previous == null) {
                    this.first = node.next;
                } else {
                    previous.next = node.next;
                }
                --this.count;
                return;
            }
        }
    }
}
