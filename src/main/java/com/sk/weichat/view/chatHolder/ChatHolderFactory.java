/*
 * Maps a message type number to a bubble kind and builds the holder for that kind. create() takes
 * the number that kind() returns, so the two switches must stay in step.
 */
package com.sk.weichat.view.chatHolder;

/** Picks the bubble for a message type. */
public class ChatHolderFactory {
    /**
     * Matches the four values kind() can return, 0 to 3.
     */
    public static final int KINDS = 4;

    /**
     * For example, type 1801 gives 1, which create() turns into a RequirementViewHolder. Any type
     * not listed falls to 0, the plain text bubble.
     */
    public static int kind(int type) {
        switch (type) {
            case 1800:
            case 1801:
                return 1;
            case 1900:
                return 2;
            case 2000:
                return 3;
            default:
                return 0;
        }
    }

    public static AChatHolderInterface create(int kind) {
        switch (kind) {
            case 1:
                return new RequirementViewHolder();
            case 3:
                return new TaskDingcanViewHolder();
            case 2:
                return new SchemeViewHolder();
            default:
                return new TextViewHolder();
        }
    }
}
