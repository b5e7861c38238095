/*
 * Generates a random one-digit arithmetic question with four shuffled answer choices and renders
 * it as text such as "7 - 3 = ?"; each generate call, including the one in the constructor,
 * replaces operands, operator, answer and choices together.
 */
package app.adapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class MathQuestion {
    public int first;
    public int second;
    public int operator;
    public int streak = 0;
    public int answer;
    public Integer[] choices;

    public MathQuestion() {
        this.choices = new Integer[4];
        this.generate();
    }

    public final void generate() {
        Random random = new Random();
        // Operands run from 1 to 9, so answers run 2..18 for addition, 0..8 for subtraction and
        // 1..81 for multiplication.
        this.first = random.nextInt(9) + 1;
        this.second = random.nextInt(9) + 1;
        int op = this.operator = random.nextInt(3) + 1;
        // Swapping puts the larger operand first so a subtraction never goes negative; 3 and 8
        // become 8 - 3 = 5.
        if (op == 2 && this.second > this.first) {
            int firstNum = this.first;
            this.first = this.second;
            this.second = firstNum;
        }
        switch (op) {
            case 1:
                this.answer = this.first + this.second;
                break;
            case 2:
                this.answer = this.first - this.second;
                break;
            default:
                this.answer = this.first * this.second;
        }
        // The four choices are always distinct: an answer of 5 gives 5, 6, 4 and 8, and an answer
        // of 0 gives one choice of -1.
        Integer[] choicesList = new Integer[]{answer, answer + 1, answer - 1, answer + 3};
        List<Integer> listTmp = Arrays.asList(choicesList);
        // Arrays.asList writes through to choicesList, so shuffling reorders that array, and
        // toArray hands the same array back because the sizes match.
        Collections.shuffle(listTmp);
        this.choices = listTmp.toArray(choicesList);
    }

    @Override
    public final String toString() {
        StringBuilder question = new StringBuilder();
        switch (this.operator) {
            case 1:
                question.append(this.first);
                question.append(" + ");
                question.append(this.second);
                question.append(" = ?");
                break;
            case 2:
                question.append(this.first);
                question.append(" - ");
                question.append(this.second);
                question.append(" = ?");
                break;
            default:
                question.append(this.first);
                question.append(" * ");
                question.append(this.second);
                question.append(" = ?");
        }
        return question.toString();
    }
}
