/** One entry of an {@link ItemModel}: its value, its sort key and the entry after it. */
class ListNode {
    Object value;
    String key;
    /**
     * This is null on the last entry.
     */
    ListNode next;

    ListNode(final Object value, final String key) {
        this.value = value;
        this.key = key;
    }
}
