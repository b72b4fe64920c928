package unnamed;

/**
 * One command of SVG path data: the command letter and the numbers that follow it.
 */
public final class PathNode {
    public char type;
    public float[] params;

    /**
     * The params array is kept as given, not copied. The byte argument is ignored.
     */
    PathNode(char type, float[] params, byte unused) {
        this.type = type;
        this.params = params;
    }

    PathNode(PathNode node, byte unused) {
        this.type = node.type;
        this.params = ActivityHelper.copyFloatRange(node.params, 0, node.params.length);
    }
}
