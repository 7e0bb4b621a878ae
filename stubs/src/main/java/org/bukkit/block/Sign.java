package org.bukkit.block;

/** Stand-in for the server API's Sign state: a copy of the sign's four lines. */
public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    void write() {
        block.lines = lines.clone();
    }
}
