/*
 * A Runnable for the UI thread that hands the view's final score to the GamePlayActivity's
 * onGameOver.
 */
package com.garrario.fruitarchery1.view;

import com.garrario.fruitarchery1.GamePlayActivity;

class ScoreReporter
  implements Runnable
{
  final GameView gameView;
  
  ScoreReporter(GameView gameView)
  {
    this.gameView = gameView;
  }
  
  public void run()
  {
    ((GamePlayActivity)this.gameView.context).onGameOver(this.gameView.score);
  }
}
