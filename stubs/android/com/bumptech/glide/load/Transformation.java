// Stand-in for Glide's Transformation: changes a loaded picture.
package com.bumptech.glide.load;

public interface Transformation<T> {
    T transform(T source);
}
