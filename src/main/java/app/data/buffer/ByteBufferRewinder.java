/*
 * Glide DataRewinder for ByteBuffer data, with a Factory that makes one rewinder per buffer. Each
 * rewindAndGet resets the same buffer's position to 0, so every reader starts from the first byte;
 * the limit is left unchanged.
 */
package app.data.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }


    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }


    /**
     * Calling position through Buffer binds to the Buffer method signature rather than the
     * ByteBuffer override.
     */
    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    @Override
    public void cleanup() {

    }
}
