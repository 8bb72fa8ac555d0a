package bravoro.sbrc.modules;

/**
 * Scheduled when a touch begins on a {@link DpadModule}; reports a long press once the touch has
 * been held for the module's long press duration without being ended, cancelled or swiped.
 */
final class LongPressTask implements Runnable {
    private final DpadModule module;

    LongPressTask(DpadModule module) {
        this.module = module;
    }

    @Override
    public final void run() {
        module.onDpadEvent(DpadModule.Command.kLongPress);
    }
}
