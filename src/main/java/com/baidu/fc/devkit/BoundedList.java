package com.baidu.fc.devkit;

/**
 * A singly linked list that keeps at most a given number of nodes: adding to a full list drops
 * the oldest node, at the head.
 */
public class BoundedList<T> {

    public static class Node<T> {
        public final T value;
        public Node<T> next;

        public Node(T value) {
            this.value = value;
        }
    }

    public final int capacity;
    public Node<T> head;
    public Node<T> tail;
    public int size;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(Node<T> node) {
        if (node == null || capacity <= 0) {
            return;
        }
        node.next = null;
        if (tail == null) {
            head = node;
        } else {
            tail.next = node;
        }
        tail = node;
        size++;
        while (size > capacity) {
            head = head.next;
            size--;
        }
        if (head == null) {
            tail = null;
        }
    }

    public synchronized void clear() {
        head = null;
        tail = null;
        size = 0;
    }
}
