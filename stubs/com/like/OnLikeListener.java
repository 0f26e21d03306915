// Stand-in for com.github.jd-alexander:LikeButton's OnLikeListener: told when a tap likes or unlikes.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
