/*
 * Gathers shared helpers in the companion of AppUtils: time formatting and parsing, a bouncing
 * scale animation, a custom bottom toast, file writing and recursive deletion, function arity
 * checks and thin wrappers over NetworkInfoUtils. The largest part is a list diff. A subclass of
 * AppUtils supplies the sizes of an old and a new list and an item identity test. calculateDiff
 * repeatedly splits index ranges around middle snakes found by findMiddleSnake and collects the
 * matched runs into a DiffOutcome. Shared state lives in static fields and view tags: currentToast
 * holds the last toast shown, and each view keeps its animation set in its R.id.im_cup_view tag.
 */
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.transition.Scene
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sydavex.cast.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import java.util.Arrays
import java.util.regex.Pattern
import kotlin.jvm.internal.FunctionImpl

/**
 * Callback read by calculateDiff: the two list sizes and an identity test on an old and a new
 * position, with calculateDiff returning null or a DiffOutcome built around this object.
 */
abstract class AppUtils {

    abstract fun getNewListSize(): Int
    abstract fun getOldListSize(): Int
    /**
     * findMiddleSnake calls this with an absolute old position first and a new position second,
     * many times per diff, so the answers must stay the same while a diff runs.
     */
    abstract fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
    abstract fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
    abstract fun onChangedAt(position: Int, count: Int)

    companion object {

        // 静态字段 - 默认比较器
        @JvmField
        val DEFAULT_OWNER = DiagonalComparator(2)

        // 静态字段 - 跳过标记
        @JvmField
        val CONDITION_FALSE_RESULT = NamedSymbol("CONDITION_FALSE", 1)

        // 静态字段 - 颜色状态
        @JvmField
        val enabledPressedStates: IntArray = intArrayOf(
            android.R.attr.state_enabled,
            android.R.attr.state_pressed
        )

        // 静态字段 - 缓存和Toast
        @JvmField
        var cachedList: ArrayList<*>? = null

        // Set by showCustomToast to the toast it has just shown, replacing the earlier reference;
        // null until the first call.
        @JvmField
        var currentToast: Toast? = null

        /** The app's settings (preferences ConfigKeys.flowKey) as stored now. */
        @JvmStatic
        fun load(context: android.content.Context): Map<String, *> =
            context.getSharedPreferences(ConfigKeys.flowKey, android.content.Context.MODE_PRIVATE).all

        /** The application. */
        @JvmStatic
        fun getInstance(): android.app.Application = ContextHolder.app()

        /**
         * 将毫秒数格式化为时间字符串 (分:秒，超过一小时为 时:分:秒)
         */
        @JvmStatic
        fun formatDuration(milliseconds: Long): String {
            // Whole seconds, truncated: 3723000 ms gives 3723 s, so sec is 3 and min is 62.
            val totalSeconds = (milliseconds / 1000).toInt()
            val sec = totalSeconds % 60
            var min = totalSeconds / 60

            // Hours appear only from 60 minutes up: 62 min becomes hour 1, min 2, giving 01:02:03,
            // while 125000 ms stays in the else branch as 02:05.
            return if (min >= 60) {
                val hour = min / 60
                min %= 60

                val timeStr = String.format("%02d:%02d:%02d", hour, min, sec)
                timeStr
            } else {
                val result = String.format("%02d:%02d", min, sec)
                result
            }
        }

        /**
         * 格式化两位数，小于10时前面补零
         */
        @JvmStatic
        fun formatTwoDigits(value: Int): String {
            // Keeps only the last two digits and pads single digits: 7 gives 07, 42 gives 42, 123
            // gives 23.
            val num = value % 100
            val prefix = if (num > 9) "" else "0"
            return prefix + num
        }

        /**
         * 将毫秒数格式化为 时:分:秒 字符串
         */
        @JvmStatic
        fun formatRelTime(milliseconds: Int): String {
            // Peels off whole hours, then whole minutes, then whole seconds, shrinking rest each
            // time; a leftover below 1000 ms is dropped. Example: 3725000 leaves 125000 after one
            // hour, then 5000 after two minutes, giving 01:02:05.
            var rest = milliseconds
            val hours: String
            if (rest >= 3600000) {
                val hourCount = rest / 3600000
                hours = formatTwoDigits(hourCount)
                rest -= hourCount * 3600000
            } else {
                hours = "00"
            }
            val minutes: String
            if (rest >= 60000) {
                val minuteCount = rest / 60000
                minutes = formatTwoDigits(minuteCount)
                rest -= minuteCount * 60000
            } else {
                minutes = "00"
            }
            val seconds = if (rest >= 1000) formatTwoDigits(rest / 1000) else "00"
            return "$hours:$minutes:$seconds"
        }

        /**
         * 检查是否为数字
         */
        @JvmStatic
        fun isDigitsOnly(str: String): Boolean {
            // Needs at least one character, and every character must be an ASCII digit 0 to 9: 12
            // passes, while 1a, -1, 1.5 and the empty string fail.
            return "" != str && Pattern.compile("[0-9]*").matcher(str).matches()
        }

        /**
         * 为过渡动画添加监听
         */
        @JvmStatic
        fun addTransitionListener(transition: Any, listener: BuildChecks?) {
            // A null listener is a no-op. Otherwise transition must be an
            // android.transition.Transition or the cast throws ClassCastException, and the
            // listener is attached wrapped in a TransitionListenerAdapter.
            if (listener == null) {
                return
            }
            (transition as Transition).addListener(TransitionListenerAdapter(listener))
        }

        /**
         * 带回弹效果的缩放动画
         */
        @JvmStatic
        fun animateScale(view: View, isConfirm: Boolean) {
            val destination = if (isConfirm) 1.12f else 1.0f

            // 获取或创建动画集
            var tagSet = view.getTag(R.id.im_cup_view) as? AnimatorSet
            val animatorSet: AnimatorSet

            // The outer AnimatorSet lives in the view's im_cup_view tag. It is built when missing
            // or still childless, and reused once playTogether below has put the inner set into
            // it.
            if (tagSet == null || tagSet.childAnimations.isNullOrEmpty()) {
                // 创建新动画集
                tagSet = AnimatorSet()
                // Stored before the start blocks below, which read the set back from the tag
                // rather than from a local.
                view.setTag(R.id.im_cup_view, tagSet)

                // 创建X轴动画
                val scaleXAnimator = ObjectAnimator().apply {
                    setTarget(view)
                    setPropertyName("scaleX")
                }

                // 创建Y轴动画
                val scaleYAnimator = ObjectAnimator().apply {
                    setTarget(view)
                    setPropertyName("scaleY")
                }

                // 组合动画
                animatorSet = AnimatorSet().apply {
                    // The inner set's targets and property names are fixed here; its values and
                    // duration are rewritten on every call.
                    playTogether(scaleXAnimator, scaleYAnimator)
                }
            } else {
                // 重用现有动画
                view.clearAnimation()
                tagSet.cancel()
                animatorSet = tagSet.childAnimations[0] as AnimatorSet
            }

            // 设置动画参数
            if (isConfirm) {
                // 1. 放大到目标比例
                // 第一个动画为X轴缩放
                if ((animatorSet.childAnimations[0] as ObjectAnimator).propertyName == "scaleX") {
                    (animatorSet.childAnimations[0] as ObjectAnimator).setFloatValues(
                        view.scaleX, destination + (destination - 1.0f) * 0.25f, destination
                    )
                    // 第二个动画为Y轴缩放
                    (animatorSet.childAnimations[1] as ObjectAnimator).setFloatValues(
                        view.scaleY, destination + (destination - 1.0f) * 0.25f, destination
                    )
                } else {
                    // 第一个动画为Y轴缩放
                    (animatorSet.childAnimations[0] as ObjectAnimator).setFloatValues(
                        view.scaleY, destination + (destination - 1.0f) * 0.25f, destination
                    )
                    // 第二个动画为X轴缩放
                    (animatorSet.childAnimations[1] as ObjectAnimator).setFloatValues(
                        view.scaleX, destination + (destination - 1.0f) * 0.25f, destination
                    )
                }
                // Three keyframes from the current scale: with destination 1.12, the overshoot is
                // 1.12 + 0.12 * 0.25 = 1.15, so the view grows to 1.15 and settles at 1.12 over
                // 360 ms. The propertyName check sends each value list to the animator for its own
                // axis whatever the child order.
                animatorSet.duration = 360L

                // 启动动画
                (view.getTag(R.id.im_cup_view) as AnimatorSet).apply {
                    // Started through the outer set held in the tag, the same set a later call
                    // cancels.
                    playTogether(animatorSet)
                    start()
                }
            } else {
                // 2. 恢复原始比例
                // 第一个动画为X轴缩放
                if ((animatorSet.childAnimations[0] as ObjectAnimator).propertyName == "scaleX") {
                    (animatorSet.childAnimations[0] as ObjectAnimator).setFloatValues(
                        view.scaleX,
                        destination
                    )
                    // 第二个动画为Y轴缩放
                    (animatorSet.childAnimations[1] as ObjectAnimator).setFloatValues(
                        view.scaleY,
                        destination
                    )
                } else {
                    // 第一个动画为Y轴缩放
                    (animatorSet.childAnimations[0] as ObjectAnimator).setFloatValues(
                        view.scaleY,
                        destination
                    )
                    // 第二个动画为X轴缩放
                    (animatorSet.childAnimations[1] as ObjectAnimator).setFloatValues(
                        view.scaleX,
                        destination
                    )
                }
                // Going back uses only two keyframes, from the current scale to 1.0, with no
                // overshoot and a shorter 200 ms run.
                animatorSet.duration = 200L

                // 启动动画
                (view.getTag(R.id.im_cup_view) as AnimatorSet).apply {
                    playTogether(animatorSet)
                    start()
                }
            }
        }

        /**
         * 修复颜色状态列表
         */
        @JvmStatic
        fun fixColorStateList(colorStates: ColorStateList?): ColorStateList {
            val API_LEVEL_LOLLIPOP_MR1_M1 = 22
            val API_L_M1_DEFAULT_COLOR_ALPHA_BUG = 0x00

            // Non-null input comes back as the same instance; null yields a single-color list of
            // Color.TRANSPARENT.
            return if (colorStates != null) {
                if (Build.VERSION.SDK_INT >= API_LEVEL_LOLLIPOP_MR1_M1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                    && Color.alpha(colorStates.defaultColor) == API_L_M1_DEFAULT_COLOR_ALPHA_BUG
                ) {
                    // 默认颜色透明时读取按下状态颜色的透明度
                    val semiTransparentColor =
                        colorStates.getColorForState(enabledPressedStates, API_L_M1_DEFAULT_COLOR_ALPHA_BUG)
                    Color.alpha(semiTransparentColor)
                }
                colorStates
            } else {
                ColorStateList.valueOf(Color.TRANSPARENT)
            }
        }

        /**
         * 转换相对时间 (REL_TIME=时:分:秒[.毫秒]) 为毫秒数
         */
        @JvmStatic
        fun parseRelativeTime(time: String): Int {
            // seconds and fraction stay 0 when their parts are absent; any malformed part returns
            // 0 for the whole string.
            var seconds = 0
            var fraction = 0
            val timeParts = time.split("=").dropLastWhile { it.isEmpty() }

            // A second = or none at all gives 0; dropLastWhile removes trailing empty pieces, so
            // REL_TIME= leaves one piece and also returns 0.
            if (2 != timeParts.size) {
                return 0
            }

            val timeType = timeParts[0]
            val valueStr = timeParts[1]

            if ("REL_TIME" != timeType) {
                // Any other prefix is logged through BuildChecks.log before returning 0.
                BuildChecks.log()
                return 0
            }

            val timeSplit = valueStr.split(":").dropLastWhile { it.isEmpty() }
            if (3 == timeSplit.size && isDigitsOnly(timeSplit[0])) {
                // toInt throws NumberFormatException for digit runs beyond Int range, which this
                // method does not catch.
                val hours = timeSplit[0].toInt()
                if (isDigitsOnly(timeSplit[1])) {
                    val minutes = timeSplit[1].toInt()
                    val secondsSplit = timeSplit[2].split(".").dropLastWhile { it.isEmpty() }

                    if (2 == secondsSplit.size) {
                        if (!isDigitsOnly(secondsSplit[0])) {
                            return 0
                        }
                        seconds = secondsSplit[0].toInt()
                        if (!isDigitsOnly(secondsSplit[1])) {
                            return 0
                        }
                        fraction = secondsSplit[1].toInt()
                    } else if (1 == secondsSplit.size) {
                        if (!isDigitsOnly(secondsSplit[0])) {
                            return 0
                        }
                        seconds = secondsSplit[0].toInt()
                    }
                    // Example: REL_TIME=01:02:03.250 gives 3 * 1000 + 2 * 60000 + 1 * 3600000 +
                    // 250 = 3723250, with the digits after the point added as they stand.
                    return seconds * 1000 + (minutes * 60000 + hours * 3600000) + fraction
                }
            }
            return 0
        }

        /**
         * 计算两个列表的差异
         */
        @JvmStatic
        fun calculateDiff(callback: AppUtils): DiffOutcome? {
            // Divide and conquer over index ranges: each popped range with items on both sides is
            // split at the snake findMiddleSnake returns into a part before it and a part after
            // it, and both parts are pushed back, until only ranges with an empty side remain.
            val newSize = callback.getNewListSize()
            val oldSize = callback.getOldListSize()
            val postponedUpdates = ArrayList<DiffSnake>()

            // 初始化范围列表
            val rangeStack = ArrayList<DiffRange>().apply {
                // Seeded with one range built from the two list sizes; each range holds oldStart,
                // oldEnd, newStart and newEnd bounds.
                add(DiffRange(newSize, oldSize))
            }

            // Bound for diagonal numbers, since the arrays are indexed by maxOffset + k so that
            // negative k fits. For example, 3 new and 5 old items give maxOffset 2 + 8 = 10 and
            // arrays of 20 entries, shared by every findMiddleSnake call.
            val maxOffset = Math.abs(newSize - oldSize) + (newSize + oldSize)

            // 创建正向和反向数组
            val snakeArray = IntArray(2 * maxOffset)
            val resultArray = IntArray(2 * maxOffset)

            // 可复用的范围对象池
            val snakeStack = ArrayList<DiffRange>()

            // 主要差异计算循环
            while (!rangeStack.isEmpty()) {
                // 获取当前范围
                val currentRange = rangeStack.removeAt(rangeStack.size - 1)

                // 子处理方法 - 寻找中间片段
                val result = if (currentRange.oldEnd - currentRange.oldStart >= 1 &&
                    currentRange.newEnd - currentRange.newStart >= 1
                ) {
                    // Only ranges with at least one old and one new item are searched; a null from
                    // findMiddleSnake aborts the whole diff with null.
                    findMiddleSnake(
                        currentRange.oldStart, currentRange.oldEnd,
                        currentRange.newStart, currentRange.newEnd,
                        callback, snakeArray, resultArray, maxOffset
                    ) ?: return null
                } else {
                    null
                }

                if (result == null) {
                    // A range with an empty side needs no more work; its object is kept for reuse
                    // as a later left range.
                    snakeStack.add(currentRange)
                    continue
                }

                if (result.size > 0) {
                    // Zero-length snakes are not recorded. The stored snake is the same object
                    // shifted just below, so the list ends up holding absolute positions.
                    postponedUpdates.add(result)
                }

                // 更新原始范围
                result.x += currentRange.oldStart
                // findMiddleSnake works relative to the range start, so adding the starts makes
                // the positions absolute: x 2 in a range starting at old 4 becomes 6.
                result.y += currentRange.newStart

                // 重用或创建新的范围
                val right = if (snakeStack.isEmpty()) DiffRange() else snakeStack.removeAt(snakeStack.size - 1)
                // The left range runs from the current start up to the snake.
                right.oldStart = currentRange.oldStart
                right.newStart = currentRange.newStart

                // 处理左范围和右范围
                if (result.reverse) {
                    // A reverse snake's left part ends right at it. For a forward snake, the left
                    // part stops one short on the old side after a removal step, or on the new
                    // side otherwise.
                    right.oldEnd = result.x
                    right.newEnd = result.y
                } else {
                    if (result.removal) {
                        val leftX = result.x - 1
                        right.oldEnd = leftX
                        val leftY = result.y
                        right.newEnd = leftY
                    } else {
                        val leftX = result.x
                        right.oldEnd = leftX
                        val leftY = result.y - 1
                        right.newEnd = leftY
                    }
                }

                // Pushed before the remainder, so the remainder is popped and split first.
                rangeStack.add(right)

                // 更新原始范围为剩余范围
                if (result.reverse) {
                    // The remainder starts after the snake; after a reverse snake it also skips
                    // the one step that follows it, old + 1 for a removal and new + 1 otherwise.
                    // Its end bounds are kept.
                    if (result.removal) {
                        val newA = result.x + result.size + 1
                        currentRange.oldStart = newA
                        val newC = result.y + result.size
                        currentRange.newStart = newC
                    } else {
                        val newA = result.x + result.size
                        currentRange.oldStart = newA
                        val newC = result.y + result.size + 1
                        currentRange.newStart = newC
                    }
                } else {
                    val newA = result.x + result.size
                    currentRange.oldStart = newA
                    val newC = result.y + result.size
                    currentRange.newStart = newC
                }

                rangeStack.add(currentRange)
            }

            // 排序延迟更新
            postponedUpdates.sortWith(DEFAULT_OWNER)

            // 返回最终结果
            return DiffOutcome(callback, postponedUpdates, snakeArray, resultArray)
        }

        /**
         * 子处理方法 - 寻找中间片段
         */
        private fun findMiddleSnake(
            startOld: Int, endOld: Int,
            startNew: Int, endNew: Int, callback: AppUtils,
            snakeArray: IntArray, resultArray: IntArray, maxOffset: Int
        ): DiffSnake? {
            // Searches forward from the range start and backward from its end along diagonals k =
            // x - y. snakeArray holds the farthest forward x per diagonal and resultArray the
            // nearest backward x, both indexed from maxOffset and relative to startOld and
            // startNew.
            val xLen = endOld - startOld
            val yLen = endNew - startNew

            val delta = xLen - yLen
            val maxDiff = xLen + yLen
            // Half the worst-case edit count, rounded up: old 5 and new 3 give delta 2, maxDiff 8
            // and offset 4, so at most five rounds, diff 0 to 4, run.
            val offset = (maxDiff + 1) / 2

            // Resets only the diagonals this call can touch. Backward entries start at xLen, the
            // range's old end, and are centred on diagonal delta, where the backward search
            // begins.
            Arrays.fill(snakeArray, maxOffset - offset - 1, maxOffset + offset + 1, 0)
            Arrays.fill(resultArray, maxOffset - offset - 1 + delta, maxOffset + offset + 1 + delta, xLen)

            // With an odd delta the two searches can meet only during a forward step, and with an
            // even delta only during a backward step, so each overlap test runs in one pass.
            val backward = delta % 2 != 0

            for (diff in 0..offset) {
                var k = -diff
                while (k <= diff) {
                    var start: Int
                    var moveUp: Boolean

                    // Takes the neighbour diagonal whose x reached further. From k + 1, x stays
                    // the same (a step along new); from k - 1, x grows by 1 (a step along old). At
                    // k = -diff and k = diff only one neighbour exists.
                    if (k == -diff || (k != diff && snakeArray[maxOffset + k - 1] < snakeArray[maxOffset + k + 1])) {
                        start = snakeArray[maxOffset + k + 1]
                        moveUp = false
                    } else {
                        start = snakeArray[maxOffset + k - 1] + 1
                        moveUp = true
                    }

                    var end = start - k
                    // Follows the diagonal while old and new items match, bounded by both range
                    // lengths.
                    while (start < xLen && end < yLen && callback.areItemsTheSame(startOld + start, startNew + end)
                    ) {
                        start++
                        end++
                    }
                    snakeArray[maxOffset + k] = start

                    // Overlap: the forward x on diagonal k has reached the backward x there,
                    // within the backward rounds already done. For example, backward x 2 and
                    // forward x 5 on k 1 give a snake with x 2, y 1 and size 3.
                    if (backward && k >= delta - diff + 1 && k <= delta + diff - 1 && start >= resultArray[maxOffset + k]) {
                        val diagonalSnake = DiffSnake()
                        diagonalSnake.x = resultArray[maxOffset + k]
                        diagonalSnake.y = diagonalSnake.x - k
                        diagonalSnake.size = start - resultArray[maxOffset + k]
                        diagonalSnake.removal = moveUp
                        diagonalSnake.reverse = false
                        return diagonalSnake
                    }
                    k += 2
                }

                for (kk in -diff..diff step 2) {
                    // Backward diagonals are numbered around delta, so kk 0 is the diagonal
                    // through the range's end corner.
                    val backK = kk + delta
                    var end: Int
                    var start: Int
                    var moveUp: Boolean

                    // Mirror of the forward choice, taking the neighbour with the smaller x: from
                    // backK - 1, x stays the same; from backK + 1, x drops by 1.
                    if (kk == diff || (kk != -diff && resultArray[maxOffset + backK - 1] < resultArray[maxOffset + backK + 1])) {
                        end = resultArray[maxOffset + backK - 1]
                        moveUp = false
                    } else {
                        end = resultArray[maxOffset + backK + 1] - 1
                        moveUp = true
                    }
                    // Here end holds x and start holds y, the reverse of the names in the forward
                    // loop.
                    start = end - backK

                    // Walks back while the items just before the point match, stopping at the
                    // range start.
                    while (end > 0 && start > 0 && callback.areItemsTheSame(startOld + end - 1, startNew + start - 1)) {
                        end--
                        start--
                    }
                    resultArray[maxOffset + backK] = end

                    // Overlap for an even delta: the forward x on this diagonal reaches the
                    // backward x, and the snake runs between the two and is flagged reverse.
                    if (!backward && backK >= -diff && backK <= diff && snakeArray[maxOffset + backK] >= end) {
                        val reverseSnake = DiffSnake()
                        reverseSnake.x = end
                        reverseSnake.y = end - backK
                        reverseSnake.size = snakeArray[maxOffset + backK] - end
                        reverseSnake.removal = moveUp
                        reverseSnake.reverse = true
                        return reverseSnake
                    }
                }
            }

            // 算法不应该到达这里
            ErrorHelpers.fail("DiffUtil hit an unexpected case while trying to calculate the optimal path. Please make sure your data is not changing during the diff calculation.")
            // Reached only when no overlap shows up in offset + 1 rounds. If ErrorHelpers.fail
            // returns, null goes back to calculateDiff, which then returns null.
            return null
        }

        /**
         * 按系统版本创建过渡实现
         */
        @JvmStatic
        fun createTransitionImpl(param: Int): Any {
            // API 21 and up get a SlideTransition built with param; older versions get
            // FallbackTransitionImpl without it. The return type is Any, so callers cast.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SlideTransition(param)
            } else {
                FallbackTransitionImpl()
            }
        }

        /**
         * 创建一个新的Scene对象并设置其EnterAction
         */
        @JvmStatic
        fun createScene(viewGroup: ViewGroup, enterAction: Runnable): Scene {
            val scene = Scene(viewGroup)
            // The enter action runs when the scene is entered through the android.transition API.
            scene.setEnterAction(enterAction)
            return scene
        }

        /**
         * 显示自定义 Toast
         *
         * @param context 上下文对象
         * @param messageResId 消息资源 ID
         */
        @JvmStatic
        fun showCustomToast(context: Context, messageResId: Int) {
            // The message is read first; the layout is then inflated with no parent and later
            // handed to the toast as its whole view.
            val message = context.getString(messageResId)

            // 1. 加载布局
            var inflater = LayoutInflater.from(context)
            var toastRoot: View = inflater.inflate(R.layout.app_prefs_bu, null)

            // 2. 定位布局元素

            val containerView = toastRoot.findViewById<FrameLayout>(R.id.bu_csc)!!

            // Both lookups use !!, so a layout missing bu_csc or replay_navigate throws
            // NullPointerException here.
            val textView = containerView.findViewById<TextView>(R.id.replay_navigate)!!

            // 3. 设置布局尺寸
            var layoutParams = containerView.layoutParams as FrameLayout.LayoutParams

            // 设置固定宽度
            val fixedWidth = DimenUtils.scaleWidth(1920.0f).toInt()
            // The cast needs the container's params to be FrameLayout.LayoutParams. The width
            // comes from DimenUtils.scaleWidth, and the params are assigned back afterwards so the
            // changes apply.
            layoutParams.width = fixedWidth

            // 清除外边距
            layoutParams.setMargins(0, 0, 0, 0)

            // 应用布局参数
            containerView.layoutParams = layoutParams

            // 4. 设置文本
            textView.text = message

            // 5. 创建 Toast 并设置属性
            val toastObj = Toast(context).apply {
                view = toastRoot
                duration = Toast.LENGTH_LONG // 1 对应 LENGTH_LONG
                val gravity = 87
                val xOffset = 0
                val yOffset = DimenUtils.scaleSize(96.0f).toInt()
                // The y offset comes from DimenUtils.scaleSize, so it follows the same scaling as
                // the width.
                setGravity(gravity, xOffset, yOffset)
            }

            // 6. 保存并显示 Toast
            currentToast = toastObj
            // Stored before show, so other code can reach the toast while it is visible.
            toastObj.show()
        }

        /**
         * 将输入流写入文件
         *
         * @param filePath 保存文件的路径
         * @param inputStream 写入文件的流
         * @return 是否成功写入
         */
        @JvmStatic
        fun writeStreamToFile(filePath: String, inputStream: InputStream): Boolean {
            // An empty path is logged and rejected without reading the stream.
            if (filePath.length < 1) {
                CommonHelpers.log()
                return false
            }

            var outputStream: FileOutputStream? = null
            try {
                val file = File(filePath)
                if (file.exists()) {
                    // Anything already at the path is removed first, including a directory with
                    // all its contents, through deleteRecursively.
                    deleteRecursively(filePath)
                }

                // The parent directory is everything before the last /. A path with no / makes
                // substring throw, and the catch turns that into false.
                val dir = filePath.substring(0, filePath.lastIndexOf("/"))
                val directory = File(dir)
                if (!directory.exists()) {
                    directory.mkdirs()
                }

                file.createNewFile()
                outputStream = FileOutputStream(file)

                val buffer = ByteArray(1024)
                var length: Int

                // Copies in 1024-byte chunks until read returns -1, writing only the bytes read
                // each time.
                while (inputStream.read(buffer).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }

                outputStream.flush()
            } catch (e: Exception) {
                // Any exception returns false; finally still closes the output, and a partly
                // written file stays in place.
                return false
            } finally {
                try {
                    if (outputStream != null) {
                        // Close errors are ignored. inputStream is not closed here and stays the
                        // caller's to close.
                        outputStream.close()
                    }
                } catch (e: Exception) {
                }
            }

            return true
        }

        /**
         * 递归删除文件或目录
         *
         * @param filePath 要删除的文件或目录路径
         */
        @JvmStatic
        fun deleteRecursively(filePath: String?) {
            // A null path is logged and ignored; a path that does not exist is a silent no-op.
            if (filePath == null) {
                CommonHelpers.log()
                return
            }

            val file = File(filePath)

            // 如果文件不存在，直接返回
            if (!file.exists()) {
                return
            }

            // 如果是目录，递归删除其中的所有内容
            if (file.isDirectory) {
                val files = file.listFiles()
                // Subdirectories recurse so each is emptied before its own delete, while plain
                // files are deleted directly. Delete results are ignored, so a child that stays
                // also keeps its parent from being deleted.
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        deleteRecursively(files[i].absolutePath)
                    } else {
                        files[i].delete()
                    }
                }
            }

            // 删除文件或目录本身
            CommonHelpers.log()
            // Deletes the file, or the directory once its children are gone.
            file.delete()
        }

        /**
         * 将可能的失败状态转换为Result
         */
        @JvmStatic
        fun wrapResult(result: Any?): Result<Any?> {
            // A CompletedFailure becomes Result.failure with its cause; every other value, null
            // included, becomes Result.success.
            return if (result is CompletedFailure) {
                Result.failure(result.cause)
            } else {
                Result.success(result)
            }
        }

        // 检查函数参数数量，不匹配时抛出 ClassCastException
        @JvmStatic
        fun checkFunctionArity(expectedParamCount: Int, function: Any?) {
            // A null function passes. For a BaseFunction, the arity comes from FunctionWithArity
            // when implemented, otherwise from the first interface that matches in this order,
            // with FunctionImpl counted as 8. Only a matching arity returns quietly.
            if (function == null) {
                return
            }

            if (function is BaseFunction) {
                val actualParamCount = when {
                    function is FunctionWithArity -> {
                        // Interface with arity
                        function.arity
                    }

                    function is Function0<*> -> 0
                    function is Function1<*, *> -> 1
                    function is SuspendFunction2 -> 2
                    function is ThreeArgFunction -> 3
                    function is FourArgFunction -> 4
                    function is FiveArgFunction -> 5
                    function is SixArgFunction -> 6
                    function is SevenArgFunction -> 7
                    function is FunctionImpl -> 8
                    else -> -1
                }

                if (actualParamCount == expectedParamCount) {
                    return
                }
            }

            // Create correct interface name
            val expectedInterface = "kotlin.jvm.functions.Function$expectedParamCount"

            // Get actual class name
            val actualClassName = function::class.java.name

            // Build descriptive exception message
            val message = "$actualClassName cannot be cast to $expectedInterface"

            // Throw ClassCastException with descriptive message
            val exception = ClassCastException(message)
            // Everything else throws; function is non-null here. For example, a one-argument
            // BaseFunction checked against 2 gives the message cannot be cast to
            // kotlin.jvm.functions.Function2, and its trace goes through
            // KotlinChecks.sanitizeStackTrace before the throw.
            KotlinChecks.sanitizeStackTrace(exception, AppUtils::class.java.name)
            throw exception
        }

        // Message for an empty half-open range: 5 and 5 give Random range is empty: [5, 5).
        @JvmStatic
        fun randomRangeMessage(from: Number, until: Number): String =
            "Random range is empty: [$from, $until)."

        /**
         * 创建绑定的延迟访问器
         */
        @JvmStatic
        fun createFragmentBinding(
            owner: BindingOwner,
            platform: Fragment,
            getter: () -> Any?,
            setter: () -> Any?
        ): BindingLazy {
            return BindingLazy(platform, getter, setter)
        }

        // The network of the network info dialog (NetworkInfoUtils).
        @JvmStatic
        fun getNetworkType(context: Context): Int = NetworkInfoUtils.getNetworkType(context)

        @JvmStatic
        fun isLocationEnabled(context: Context): Boolean = NetworkInfoUtils.isLocationEnabled(context)

        @JvmStatic
        fun getWifiSsid(context: Context): String? = NetworkInfoUtils.getWifiSsid(context)

        @JvmStatic
        fun getWifiIpAddress(context: Context): String? = NetworkInfoUtils.getWifiIpAddress(context)

        // These wrappers forward to NetworkInfoUtils unchanged, including its null returns.
        @JvmStatic
        fun getLocalIpAddress(): String? = NetworkInfoUtils.getLocalIpAddress()
    }
}
