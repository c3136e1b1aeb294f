package com.oblera.pulse.tracker.internal.utils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * An iterator that lazy loads pages of items using an internal linked list.
 *
 * Usage:
 * <pre>{@code
 *     PagedIterator<String> iter = new PagedIterator<String>(2, 3) {
 *         @Override
 *         protected List<String> loadItems(int pageSize, int index) {
 *             return getData(index, pageSize);
 *         }
 *     };
 * }</pre>
 *
 * Note: null values are not allowed by this iterator.
 */
public abstract class PagedIterator<T> implements Iterator<T> {

    static final int NO_LIMIT = -1;

    private final int maxItems;
    private final int perPage;
    /**
     * head is null only when no loaded item remains, which is why hasNext is a plain null check
     * and a page must be fetched as soon as head runs out.
     */
    private Node<T> head;
    private int numLoaded;

    /**
     * Creates an iterator that lazy loads pages without imposing a maximum number of items.
     *
     * @param pageSize
     *      The page size used to lazy load the items.
     */
    public PagedIterator(int pageSize) {
        this(pageSize, NO_LIMIT);
    }

    /**
     * Creates an iterator that lazy loads pages and imposes a maximum number of items.
     *
     * @param pageSize
     *      The page size used to lazy load the items.
     * @param maxItems
     *      The maximum number of items to be contained in this iterator.
     */
    public PagedIterator(int pageSize, int maxItems) {
        this.maxItems = maxItems;
        this.perPage = pageSize;
        this.numLoaded = 0;

        // Loads the first page during construction, so loadItems runs before the subclass
        // constructor body and its field initializers.
        considerLoadingNextPage();
    }

    /**
     * Loads a number of items using a limit and offset.
     *
     * @param limit
     *      The maximum number of desired items.
     * @param offset
     *      The current number of returned items.
     * @return
     *      A list of items.
     */
    protected abstract List<T> loadItems(int limit, int offset);

    @Override
    public boolean hasNext() {
        return head != null;
    }

    @Override
    public T next() throws NoSuchElementException {
        if (head == null) {
            throw new NoSuchElementException("This iterator doesn't have any more items.");
        }

        T value = head.value;
        head = head.next;

        // Prefetches the next page right after the last loaded item is taken, keeping hasNext
        // accurate.
        considerLoadingNextPage();

        return value;
    }

    private void considerLoadingNextPage() {
        // attempt to load some more data if already consumed all the current data and the next
        // page is allowed to be loaded
        if (head == null && (maxItems == NO_LIMIT || numLoaded < maxItems)) {
            loadMore();
        }
    }

    /**
     * Loads more items using the linked list strategy
     */
    private void loadMore() {
        List<T> items = loadPageWithOffset();

        // An empty page leaves head null and ends iteration for good, since next throws before any
        // further load is tried.
        if (items.isEmpty()) {
            return;
        }

        Node<T> newHead = null;
        Node<T> current = null;
        int size = items.size();
        // Counted after trimming, so this is the offset for the next loadItems call and never
        // passes maxItems.
        numLoaded += size;

        for (int i = 0; i < size; i++) {
            T item = items.get(i);
            // Nulls are rejected because a null value could not be told apart from the end of the
            // list.
            AssertionUtils.assertNotNull("PagedIterator doesn't allow null values.", item);

            Node<T> next = new Node<T>(item);

            if (newHead == null) {
                newHead = next;
            } else {
                current.next = next;
            }
            current = next;
        }

        // Only reached while head is null, so no unread item is dropped.
        head = newHead;
    }

    /**
     * Loads a page of items with a proper limit and offset.
     *
     * @return
     *      A list of items.
     */
    private List<T> loadPageWithOffset() {
        // For example, pageSize 3, maxItems 5 and numLoaded 3 give min(2, 3) = 2.
        int actualLimit = computeActualLimit(perPage, numLoaded, maxItems);
        if (actualLimit <= 0) {
            return Collections.emptyList();
        }

        List<T> items = loadItems(actualLimit, numLoaded);
        // A null or empty result is treated as the end of the data.
        if (items == null || items.isEmpty()) {
            return Collections.emptyList();
        }

        // A loader that returns more than asked for is cut down to the limit.
        if (items.size() > actualLimit) {
            items = items.subList(0, actualLimit);
        }

        return items;
    }

    /**
     * Computes the page size so that is guaranteed to not exceed the maximum number of items to be
     * held by this iterator.
     *
     * @param pageSize
     *      The page size used to lazy load the items.
     * @param numLoaded
     *      The current number of loaded items.
     * @param maxItems
     *      The maximum number of items to be contained in this iterator.
     * @return
     *      The actual limit to be used in order to not exceed the maximum number of items.
     */
    static int computeActualLimit(int pageSize, int numLoaded, int maxItems) {
        // NO_LIMIT skips the cap; any other negative maxItems means nothing is ever loaded.
        return maxItems == NO_LIMIT ? pageSize : Math.min(maxItems - numLoaded, pageSize);
    }

    private static class Node<T> {

        final T value;
        Node<T> next;

        Node(T value) {
            this.value = value;
            this.next = null;
        }

    }

}
