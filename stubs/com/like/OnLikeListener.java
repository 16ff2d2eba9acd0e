package com.like;

/**
 * Stand-in for the like button's listener (the widget is not served).
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
