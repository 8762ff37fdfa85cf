/*
 * Computes a 32-byte digest over streamed input by holding bytes in a 64-byte buffer and folding
 * each full block into state through DigestCore.CF. update fills the buffer and compresses it only
 * when more input arrives past its end, so a complete block can stay buffered. doFinal pads
 * whatever is left with DigestCore.padding and compresses the padded blocks. doFinal leaves state
 * and blockCount advanced, so reset must run before the same object hashes new input.
 */
package digest;

public class Digest{
    private static final int DIGEST_LENGTH = 32;
    private static final int BLOCK_SIZE = 64;
    private static final int BUFFER_SIZE = 64;
    private byte buffer[];
    /**
     * Number of valid bytes in buffer, from 0 to 64; it is 64 when input has ended exactly on a
     * block boundary.
     */
    private int bufferOffset;
    private byte[] state;
    /**
     * Blocks compressed so far; DigestCore.padding receives its value from before the padding
     * blocks are processed.
     */
    private int blockCount;

    private byte[] computeDigest(){
        byte[] block = new byte[BLOCK_SIZE];
        byte[] buf = new byte[this.bufferOffset];
        System.arraycopy(this.buffer, 0, buf, 0, this.bufferOffset);
        // The loop copies whole 64-byte slices, so the padded array must be a multiple of 64 bytes
        // long or arraycopy throws.
        byte[] array = DigestCore.padding(buf, blockCount);
        for(int i = 0; i < array.length; i += BLOCK_SIZE){
            System.arraycopy(array, i, block, 0, BLOCK_SIZE);
            this.processBlock(block);
        }
        return this.state;
    }

    private void processBlock(byte[] block) {
        // The result is copied into the existing state array rather than replacing the reference.
        byte[] fBlock = DigestCore.CF(this.state, block);
        System.arraycopy(fBlock, 0, this.state, 0, this.state.length);
        this.blockCount++;
    }

    private void processBufferedBlock() {
        byte[] bBlock = new byte[BLOCK_SIZE];
        System.arraycopy(this.buffer, 0, bBlock, 0, BLOCK_SIZE);
        this.processBlock(bBlock);
        bufferOffset = 0;
    }

    public Digest(){
        buffer = new byte[BUFFER_SIZE];
        state = DigestCore.INITIAL_STATE.clone();
        bufferOffset = 0;
        blockCount = 0;

    }

    public static void main(String[] args) {
        byte[] digest = new byte[32];
        byte[] input = "abc".getBytes();
        Digest digestObj = new Digest();
        digestObj.update(input, 0, input.length);
        digestObj.doFinal(digest, 0);
        String res = String.format("%064x", new java.math.BigInteger(1, digest));
        System.out.println(res);
    }

    public int doFinal(byte[] bytes, int offset){
        byte[] digest = this.computeDigest();
        System.arraycopy(digest, 0, bytes, offset, digest.length);
        return DIGEST_LENGTH;
    }

    public int getDigestSize(){
        return DIGEST_LENGTH;
    }

    public void reset(){
        this.bufferOffset = 0;
        this.blockCount = 0;
        this.state = DigestCore.INITIAL_STATE.clone();
    }

    public void update(byte input){
        byte[] biaByte = new byte[1];
        biaByte[0] = input;
        this.update(biaByte, 0, 1);
    }

    /**
     * Buffer and state are copied into new arrays, so the copy and the original can be updated or
     * finished independently.
     */
    public Digest(Digest digest){
        this.buffer = new byte[digest.buffer.length];
        System.arraycopy(digest.buffer, 0, this.buffer, 0, digest.buffer.length);
        this.bufferOffset = digest.bufferOffset;
        this.state = new byte[digest.state.length];
        System.arraycopy(digest.state, 0, this.state, 0, digest.state.length);
        this.blockCount = digest.blockCount;
    }

    /**
     * Example: with bufferOffset 10 and length 130, 54 bytes fill the buffer and it is compressed.
     * The next 64 bytes are copied and compressed, then the last 12 land at offset 0, leaving
     * bufferOffset 12.
     */
    public void update(byte[] inBuff, int inOffset, int length) {
        int compOffset = BUFFER_SIZE - this.bufferOffset;
        int buffLeft;
        if(compOffset < length) {
            System.arraycopy(inBuff, inOffset, this.buffer, this.bufferOffset, compOffset);
            buffLeft = length - compOffset;
            inOffset += compOffset;

            do {
                this.processBufferedBlock();
                // The loop exits while up to 64 bytes remain, so a tail of exactly 64 bytes is
                // buffered rather than compressed and is handled by the next update or by doFinal.
                if(buffLeft <= BUFFER_SIZE) {
                    break;
                }
                System.arraycopy(inBuff, inOffset, this.buffer, 0, BUFFER_SIZE);
                buffLeft -= BUFFER_SIZE;
                inOffset += BUFFER_SIZE;
            } while(true);

        } else {
            // Input that fits in the remaining space, including input that exactly fills it, is
            // only appended.
            buffLeft = length;
        }

        System.arraycopy(inBuff, inOffset, this.buffer, this.bufferOffset, buffLeft);
        this.bufferOffset += buffLeft;
    }
}
